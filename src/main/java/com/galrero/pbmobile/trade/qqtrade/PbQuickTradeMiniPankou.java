/*
 * Shows a compact quote panel for quick trading: mNow, mZD and mZDF, one level of sell and buy
 * price and liang, plus tip lines built from caller-supplied amounts and a per-lot deposit line.
 * The layout is inflated lazily by initWindow, which setHQData also calls on first use; several
 * setters have no null check and assume it has already run. Quote text and colors come from
 * PbViewTools by numeric field id, with the previous record passed along for the text. Show and
 * hide calls touching the rl_cd row end in travelCDLayout, which collapses the row when none of
 * its children is visible.
 */
package com.galrero.pbmobile.trade.qqtrade;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

public class PbQuickTradeMiniPankou extends LinearLayout implements PbOnThemeChangedListener {
    TextView mNow;
    TextView mZD;
    TextView mZDF;
    TextView mSellPrice;
    TextView mSellLiang;
    TextView mBuyPrice;
    TextView mBuyLiang;

    View mView;
    TextView sell_offset_tip;
    TextView buy_offset_tip;
    TextView buy_tip;
    TextView sell_tip;
    TextView deposit_tip;
    TextView go_trade;
    LinearLayout kmsl_ll;
    View pb_gray_top_bg;
    TextView tv_fanshou;
    public PbQuickTradeMiniPankou(Context context) {
        this(context, null);
    }

    /**
     * Constructors only call super; nothing is inflated until initWindow or setHQData runs.
     */
    public PbQuickTradeMiniPankou(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initWindow(Context context) {
        // Repeat calls return early, so views are bound once per instance.
        if (mView != null) {
            return;
        }
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this view as root the layout attaches here, so the findViewById calls below search
        // it.
        mView = mInflater.inflate(R.layout.pb_qq_quick_trade_mini_pankou, this);

        //行情
        mNow = (TextView) findViewById(R.id.tv_detail_quick_trade_now_price);
        mZD = (TextView) findViewById(R.id.tv_detail_quick_trade_zd);
        mZDF = (TextView) findViewById(R.id.tv_detail_quick_trade_zdf);
        mBuyPrice = (TextView) findViewById(R.id.tv_detail_quick_trade_buyprice);
        mSellPrice = (TextView) findViewById(R.id.tv_detail_quick_trade_sellprice);
        mSellLiang = (TextView) findViewById(R.id.tv_detail_quick_trade_sell_liang);
        mBuyLiang = (TextView) findViewById(R.id.tv_detail_quick_trade_buy_liang);
        go_trade = (TextView) findViewById(R.id.pb_quick_trade_go_trade);
        buy_tip = (TextView) findViewById(R.id.tv_detail_quick_trade_can_buy_tip);
        sell_tip = (TextView) findViewById(R.id.tv_detail_quick_trade_can_sell_tip);
        sell_offset_tip = (TextView) findViewById(R.id.tv_detail_quick_trade_can_sell_offset_tip);
        buy_offset_tip = (TextView) findViewById(R.id.tv_detail_quick_trade_can_buy_offset_tip);
        deposit_tip = (TextView) findViewById(R.id.tv_detail_quick_trade_deposit_tip);
        // Starts hidden; only setDWBZJView, directly or through initDWBZJ, shows it.
        deposit_tip.setVisibility(GONE);
        kmsl_ll = (LinearLayout) findViewById(R.id.kmsl_ll);
        pb_gray_top_bg = findViewById(R.id.pb_gray_top_bg);
        tv_fanshou = (TextView) findViewById(R.id.tv_fanshou);
    }

    public void hideKCView(){
        // Hides rl_cd outright whatever its children; a later travelCDLayout call shows it again
        // if any child is visible.
        if (findViewById(R.id.rl_cd) != null) {
            findViewById(R.id.rl_cd).setVisibility(GONE);
        }
    }

    public void hideKMSLView(){
        // Null until initWindow runs, so before that these hide calls do nothing.
        if(kmsl_ll != null){
            kmsl_ll.setVisibility(GONE);
        }
    }

    public void hideGrayTopBG(){
        if(pb_gray_top_bg != null){
            pb_gray_top_bg.setVisibility(GONE);
        }
    }

    public void hideFanShou(){
        if(tv_fanshou != null){
            tv_fanshou.setVisibility(GONE);
            // Re-evaluates rl_cd after the change: hiding its last visible child collapses the
            // row.
            travelCDLayout();
        }
    }

    public void showFanShou(){
        if(tv_fanshou != null){
            tv_fanshou.setVisibility(VISIBLE);
            travelCDLayout();
        }
    }

    /**
     * Inflates on demand, so this may be the first call made on the panel.
     */
    public void setHQData(PbStockRecord record, PbStockRecord lastRecord) {
        if (mView == null) {
            initWindow(getContext());
        }
        // A null record blanks every quote cell with the IDS_Null string in the gray theme color
        // c_21_2, so no stale values remain.
        if (record == null) {
            int grayColor = PbThemeManager.getInstance().getColorById("c_21_2");
            String sEmpty = getContext().getString(R.string.IDS_Null);
            mNow.setText(sEmpty);
            mZD.setText(sEmpty);
            mZDF.setText(sEmpty);
            mSellPrice.setText(sEmpty);
            mSellLiang.setText(sEmpty);
            mBuyPrice.setText(sEmpty);
            mBuyLiang.setText(sEmpty);
            mNow.setTextColor(grayColor);
            mZD.setTextColor(grayColor);
            mZDF.setTextColor(grayColor);
            mSellPrice.setTextColor(grayColor);
            mSellLiang.setTextColor(grayColor);
            mBuyPrice.setTextColor(grayColor);
            mBuyLiang.setTextColor(grayColor);
        } else {
            // mNow, mZD and mZDF all take their color from field 5 and so share one color; each
            // price cell takes its color from its own field, and both liang cells use the fixed
            // theme color c_1_6.
            mNow.setText(PbViewTools.getStringByFieldID(record, 5, lastRecord));
            mNow.setTextColor(PbViewTools.getColorByFieldID(record, 5));
            mZD.setText(PbViewTools.getStringByFieldID(record, 32, lastRecord));
            mZD.setTextColor(PbViewTools.getColorByFieldID(record, 5));
            mZDF.setText(PbViewTools.getStringByFieldID(record, 24, lastRecord));
            mZDF.setTextColor(PbViewTools.getColorByFieldID(record, 5));
            mSellPrice.setText(PbViewTools.getStringByFieldID(record, 73, lastRecord));
            mSellPrice.setTextColor(PbViewTools.getColorByFieldID(record, 73));
            mSellLiang.setText(PbViewTools.getStringByFieldID(record, 61, lastRecord));
            mSellLiang.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
            mBuyPrice.setText(PbViewTools.getStringByFieldID(record, 72, lastRecord));
            mBuyPrice.setTextColor(PbViewTools.getColorByFieldID(record, 72));
            mBuyLiang.setText(PbViewTools.getStringByFieldID(record, 60, lastRecord));
            mBuyLiang.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));

        }
    }

    public void setBuyOpenAmount(String sAmount) {
        if (buy_tip != null) {
            // The amount is appended as given, so an empty string still shows the prefix.
            String strbuyKM_sl = "可买开<= " + sAmount;
            buy_tip.setText(strbuyKM_sl);
        }
    }

    public void setSellOpenAmount(String sAmount){
        if (sell_tip != null) {
            String strsellKM_sl = "可卖开<= " + sAmount;
            sell_tip.setText(strsellKM_sl);
        }
    }

    public void setSellOffsetAmount(String sAmount){
        // Unlike the open-amount setters there is no null check here, so initWindow must have run
        // first.
        String sellPing_sl = "可卖平 " + sAmount;
        sell_offset_tip.setText(sellPing_sl);
    }

    public void setBuyOffsetAmount(String sAmount){
        String buyPing_sl = "可买平 " + sAmount;
        buy_offset_tip.setText(buyPing_sl);
    }

    public void goneOffsetView(){
        // Only hides the lines; the offset setters still update their text but do not show them
        // again.
        sell_offset_tip.setVisibility(GONE);
        buy_offset_tip.setVisibility(GONE);
    }

    public void setDWBZJView(String adeposit) {
        // Shows the line on every call; hideDWBZJView both hides it and resets its text.
        deposit_tip.setVisibility(View.VISIBLE);
        deposit_tip.setText("每手保证金约 " + adeposit);
    }

    public void hideDWBZJView() {
        deposit_tip.setText("每手保证金约 : ----");
        deposit_tip.setVisibility(View.GONE);
    }

    public void setGoToTrade(OnClickListener clickAction) {
        // go_trade is null before initWindow, so the layout must already be inflated.
        go_trade.setOnClickListener(clickAction);
    }

    public void showGotoTrade(boolean visible) {
        if (go_trade != null) {
            // INVISIBLE rather than GONE keeps its space, yet travelCDLayout counts it as not
            // visible.
            go_trade.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            travelCDLayout();
        }
    }

    public void travelCDLayout() {
        // Example: if go_trade is INVISIBLE, tv_fanshou GONE and no other child VISIBLE, the loop
        // finds none and rl_cd becomes GONE; one VISIBLE child is enough to show the row.
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.rl_cd);
        if (viewGroup != null) {
            int count = viewGroup.getChildCount();
            int visible = View.GONE;
            for (int i = 0; i < count; i++) {
                View childView = viewGroup.getChildAt(i);
                if (childView.getVisibility() == View.VISIBLE) {
                    visible = View.VISIBLE;
                    break;
                }
            }
            viewGroup.setVisibility(visible);
        }
    }

    public void initKMSL() {
        String sEmpty = getContext().getString(R.string.IDS_Null);
        setBuyOpenAmount(sEmpty);
        setSellOpenAmount(sEmpty);
    }

    public void initPingAmount() {
        String sEmpty = getContext().getString(R.string.IDS_Null);
        setSellOffsetAmount(sEmpty);
        setBuyOffsetAmount(sEmpty);
    }

    public void initDWBZJ() {
        // Shows the deposit line with the placeholder text rather than hiding it.
        String sEmpty = getContext().getString(R.string.IDS_Null);
        setDWBZJView(sEmpty);
    }

    @Override
    public void onThemeChanged() {
        // Before inflation there is nothing to re-theme.
        if (mView != null){
            PbViewTools.traversalViewTheme((ViewGroup) mView);
        }
    }
}
