/*
 * Builds one row of the stock position list. The base holder fills cells from StockConfig's
 * position array; this subclass adds a row of buy, sell and market buttons, colours its containers
 * from the theme, and hides the cancel button and the extra-info grid. The buttons use the same
 * weights as the data columns, so each lines up with a column. Callers attach click handlers
 * through the three setters once instantiation has finished.
 */
package com.galrero.pbmobile.trade.optionandstockpages.stocks.views;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.trade.optionandstockpages.publicviews.BaseListItemViewHolder;
import com.galrero.pbmobile.trade.optionandstockpages.stocks.datamanagers.StockConfig;
import com.galrero.pbmobile.trade.optionandstockpages.utils.OptionStockUtils;
import com.galrero.uimanager.data.theme.PbThemeManager;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class StockPositionListItem extends BaseListItemViewHolder<Activity> {
    /**
     * Holds the button row; it gets its children only in onFinishInstantiate.
     */
    private LinearLayout vgBtnContainer;
    public TextView tvMarketInfo;
    public TextView tvBuy;
    public TextView tvSell;

    public StockPositionListItem(Activity activity) {
        super(activity);
    }

    @Override
    protected void assignViews(View view) {
        // Assigned before super.assignViews, so it is already set if the base step reaches
        // initViewColors, which dereferences it.
        vgBtnContainer = (LinearLayout) findViewById(R.id.ll_position_btn_container);
        super.assignViews(view);
    }

    @Override
    protected void initViewColors() {
        this.llPublicContainer.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
        findViewById(R.id.ll_stock_pos_item_bg).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
        vgBtnContainer.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
        findViewById(R.id.rl_extrainfo_container).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));

        TextView tvCancle = (TextView) findViewById(R.id.tv_public_cancel_trans);
        tvCancle.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
        findViewById(R.id.line_bottom).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));
    }

    @Override
    protected JSONArray getConfigArray() {
        return StockConfig.getInstance().getPositionJson();
    }

    @Override
    protected void onFinishInstantiate() {
        super.onFinishInstantiate();
        // Position rows offer no cancel action and no extra grid, so both are hidden; getGvExtras
        // may return null, hence the check.
        setCancelBtnShown(false);
        if(getGvExtras() != null) {
            getGvExtras().setVisibility(View.GONE);
        }
        // Must run before the loop, because setupBtnInLayout adds tvBuy, tvSell and tvMarketInfo
        // to a layout and they are only created here.
        initButtons();
        // i counts every config entry, skipped markers included, so button placement depends on
        // the columns being the first four entries. With the default position config, i = 0 puts
        // an empty spacer under the first column using that column's width and alignment. Indices
        // 1 to 3 put the buy, sell and market buttons, centred, under the next three columns.
        // Entries 4 and 5 are markers and are skipped.
        for(int i = 0; i < getConfigArray().size(); i++) {
            JSONObject cellConf = (JSONObject) getConfigArray().get(i);
            if ("true".equalsIgnoreCase(cellConf.getAsString("isExtra"))) {
                continue;
            }
            if("true".equalsIgnoreCase(cellConf.getAsString("isMoneyInfo"))) {
                continue;
            }

            float cellWidth = PbSTD.StringToValue(cellConf.getAsString("cellWidth"));
            String pos = cellConf.getAsString("pos");
            if (i == 0) {
                setupBtnInLayout(new View(mActivity), vgBtnContainer, cellWidth, pos);
            } else if (i == 1) {
                setupBtnInLayout(tvBuy, vgBtnContainer, cellWidth, "middle");
            } else if (i == 2) {
                setupBtnInLayout(tvSell, vgBtnContainer, cellWidth, "middle");
            } else if (i == 3) {
                setupBtnInLayout(tvMarketInfo, vgBtnContainer, cellWidth, "middle");
            }
        }
    }

    @Override
    protected int getViewResId() {
        return R.layout.pb_stock_position_listitem;
    }

    @Override
    protected TextView filterTextViewCell(Activity activity, String subscriptionInfo) {
        if("64".equalsIgnoreCase(subscriptionInfo)) {
            // Cells bound to field id 64 get an auto-scaling text view pre-filled with a two-line
            // placeholder; all other fields fall through to the base cell.
            PbAutoScaleTextView tvCell = new PbAutoScaleTextView(activity);
            tvCell.setText("----\r\n----");
            return tvCell;
        }
        return super.filterTextViewCell(activity, subscriptionInfo);
    }

    /**
     * tvSell is only created in onFinishInstantiate, so calling this before then throws a
     * NullPointerException; the same holds for the other two setters.
     */
    public void setOnSellClickeListener(View.OnClickListener l) {
        tvSell.setOnClickListener(l);
    }

    public void setOnBuyClickeListener(View.OnClickListener l) {
        tvBuy.setOnClickListener(l);
    }

    public void setOnMarketClickeListener(View.OnClickListener l)
    {
        tvMarketInfo.setOnClickListener(l);
    }

    /**
     * Wraps btn in a new LinearLayout aligned by pos. The wrapper is added to vgLayout before its
     * params are read, because getLayoutParams returns null until addView gives it LinearLayout
     * params; that is also what makes both casts valid. A width of 0 plus the weight shares the
     * row by weight: with no weightSum set, 0.25 out of a 0.998 total is about 25%.
     */
    private void setupBtnInLayout(View btn, LinearLayout vgLayout, float cellWidth, String pos) {
        LinearLayout viewGroup = new LinearLayout(mActivity);
        int gravity = OptionStockUtils.getGravity(pos);
        viewGroup.setGravity(gravity);
        vgLayout.addView(viewGroup);
        viewGroup.addView(btn);

        ViewGroup.LayoutParams vgLp = viewGroup.getLayoutParams();
        LinearLayout.LayoutParams gLp = (LinearLayout.LayoutParams) vgLp;
        gLp.weight = cellWidth;
        gLp.width = 0;
        gLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        viewGroup.setLayoutParams(gLp);

        ViewGroup.LayoutParams btnLp = btn.getLayoutParams();
        LinearLayout.LayoutParams btnGLp = (LinearLayout.LayoutParams) btnLp;
        btnGLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        btnGLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        btn.setLayoutParams(btnGLp);
    }

    private void initButtons() {
        tvBuy = getButtonLikeTV(R.color.pb_color2, R.drawable.pb_trade_small_buyru);
        tvBuy.setTag("buyBtn");
        tvBuy.setText("买入");

        tvSell = getButtonLikeTV(R.color.pb_color3, R.drawable.pb_trade_small_maichu);
        tvSell.setTag("sellBtn");
        tvSell.setText("卖出");

        tvMarketInfo = getButtonLikeTV(R.color.pb_color1, R.drawable.pb_trade_small_hangqing);
        tvMarketInfo.setTag("marketBtn");
        tvMarketInfo.setText("行情");
    }

    private TextView getButtonLikeTV(int textColorRes, int drawableId) {
        TextView tv = new TextView(mActivity);
        tv.setTextColor(mActivity.getResources().getColor(textColorRes));
        // setCompoundDrawables does not size the drawable, so getDrawablewWithBound first sets its
        // bounds to the intrinsic size; without that, the icon would draw with empty bounds. The
        // 10 is the gap in pixels between icon and text.
        tv.setCompoundDrawables(getDrawablewWithBound(drawableId), null, null,null);
        tv.setCompoundDrawablePadding(10);
        return tv;
    }

    private Drawable getDrawablewWithBound(int drawableId) {
        Drawable drawable = mActivity.getResources().getDrawable(drawableId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
