/*
 * A compact quote panel built as a LinearLayout. It inflates its layout into itself and then
 * caches the child views. setHQData fills the price, change and bid/ask cells from a
 * PbStockRecord, coloured per field; a null record shows a placeholder in one theme colour. Other
 * setters fill tip texts for openable and closable amounts, per-lot margin and preset
 * stop-loss/take-profit spreads, and toggle sections on or off. initWindow must run before most
 * setters, because those setters use the cached views directly; only setHQData initialises the
 * panel itself.
 */
package com.galrero.pbmobile.customui.quick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.settings.PbPresetZSZYSpreadManager;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

public class PbQuickTradeMiniPankou extends LinearLayout implements PbOnThemeChangedListener {

    /**
     * Inflated root view. It stays null until initWindow runs, so it works both as the "already
     * initialised" flag and as the theme traversal root.
     */
    View mView;
    TextView mNow, mZD, mZDF;
    TextView mBuyPrice, mSellPrice, mBuyLiang, mSellLiang;
    TextView go_trade;
    TextView buy_tip;
    TextView sell_tip;
    TextView sell_offset_tip;
    TextView buy_offset_tip;
    TextView deposit_tip;
    //止损止盈的差价区域
    RelativeLayout pb_spread_rr;
    TextView pb_contact_spread_tv;
    LinearLayout kmsl_ll;
    View pb_gray_top_bg;
    TextView tv_fanshou;
    public PbQuickTradeMiniPankou(Context context) {
        this(context, null);
    }

    public PbQuickTradeMiniPankou(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing after the first call, so the layout is never inflated twice into this panel.
     */
    public void initWindow(Context context) {
        if (mView != null)
            return;

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the parent attaches the inflated layout directly, which is why the
        // findViewById calls below search this panel.
        mView = mInflater.inflate(R.layout.pb_detail_quick_trade_mini_pankou, this);
        mNow = (TextView) findViewById(R.id.tv_detail_quick_trade_now_price);
        mZD = (TextView) findViewById(R.id.tv_detail_quick_trade_zd);
        mZDF = (TextView) findViewById(R.id.tv_detail_quick_trade_zdf);

        mBuyPrice = (TextView) findViewById(R.id.tv_detail_quick_trade_buyprice);
        mSellPrice = (TextView) findViewById(R.id.tv_detail_quick_trade_sellprice);//买卖价
        mSellLiang = (TextView) findViewById(R.id.tv_detail_quick_trade_sell_liang); //卖量
        mBuyLiang = (TextView) findViewById(R.id.tv_detail_quick_trade_buy_liang);   //买量

        go_trade = (TextView) findViewById(R.id.pb_quick_trade_go_trade);

        buy_tip = (TextView) findViewById(R.id.tv_detail_quick_trade_can_buy_tip); //可买开
        sell_tip = (TextView) findViewById(R.id.tv_detail_quick_trade_can_sell_tip); //可卖开
        sell_offset_tip = (TextView) findViewById(R.id.tv_detail_quick_trade_can_sell_offset_tip); //可卖平
        buy_offset_tip = (TextView) findViewById(R.id.tv_detail_quick_trade_can_buy_offset_tip); //可买平
        deposit_tip = (TextView) findViewById(R.id.tv_detail_quick_trade_deposit_tip); //每手保证金
        // The margin tip starts hidden. Only setDWBZJView or initDWBZJ make it visible.
        deposit_tip.setVisibility(View.GONE);

        pb_spread_rr = (RelativeLayout) findViewById(R.id.pb_spread_rr); //止损盈差价
        pb_contact_spread_tv = (TextView) findViewById(R.id.pb_contact_spread_tv);

        kmsl_ll = (LinearLayout) findViewById(R.id.kmsl_ll); //可买开,卖开
        pb_gray_top_bg = findViewById(R.id.pb_gray_top_bg);//灰色背景
        tv_fanshou = (TextView) findViewById(R.id.tv_fanshou);
    }

    /**
     * A spread counts as preset when PbSTD.StringToValue of its text is non-zero. For example,
     * zsSpread "5" and zySpread "0" produce "已预设止损价差: 5  ", with the take-profit part left out. A
     * null spread, or both values at zero, hides the area and clears its text.
     */
    public void setSpreadView(PbPresetZSZYSpreadManager.ZSZYSpread spread) {
        if (spread != null && (PbSTD.StringToValue(spread.zsSpread) != 0 || PbSTD.StringToValue(spread.zySpread) != 0)) {
            StringBuilder sb = new StringBuilder();
            sb.append("已预设");
            if (PbSTD.StringToValue(spread.zsSpread) != 0) {
                sb.append("止损价差:" + " " + spread.zsSpread);
                sb.append("  ");
            }
            if (PbSTD.StringToValue(spread.zySpread) != 0)
                sb.append("止盈价差:" + " " + spread.zySpread);
            pb_spread_rr.setVisibility(View.VISIBLE);
            pb_contact_spread_tv.setText(sb.toString());
        } else {
            pb_spread_rr.setVisibility(View.GONE);
            pb_contact_spread_tv.setText("");
        }
    }

    /**
     * Looks the view up by id at each call instead of using a cached field, so it also works
     * before initWindow; it then simply finds nothing.
     */
    public void hideKCView() {
        if (this.findViewById(R.id.rl_cd) != null) {
            this.findViewById(R.id.rl_cd).setVisibility(View.GONE);
        }
    }

    public void hideSpreadView() {
        if (this.findViewById(R.id.pb_spread_rr) != null) {
            this.findViewById(R.id.pb_spread_rr).setVisibility(View.GONE);
        }
    }

    public void hideKMSLView() {
        if (kmsl_ll != null)
            kmsl_ll.setVisibility(View.GONE);
    }

    public void hideGrayTopBG() {
        if (pb_gray_top_bg != null) {
            pb_gray_top_bg.setVisibility(View.GONE);
        }
    }

    /**
     * After hiding this item, the rl_cd container is re-evaluated so it can disappear entirely
     * once no child is left visible.
     */
    public void hideFanShou() {
        if (tv_fanshou != null) {
            tv_fanshou.setVisibility(View.GONE);
            travelCDLayout();
        }
    }

    public void showFanShou() {
        if (tv_fanshou != null) {
            tv_fanshou.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Lazily initialises the panel, so this method can be called before initWindow.
     */
    public void setHQData(PbStockRecord stockRecord) {
        if(mView == null) {
            initWindow(getContext());
        }
        // Without a record, all seven cells show the IDS_Null string in the theme colour c_21_2.
        if (stockRecord == null) {
            int null_color = PbThemeManager.getInstance().getColorById("c_21_2");
            String emptyString = getContext().getString(R.string.IDS_Null);
            mNow.setText(emptyString);
            mZD.setText(emptyString);
            mZDF.setText(emptyString);
            mSellPrice.setText(emptyString);
            mSellLiang.setText(emptyString);
            mBuyPrice.setText(emptyString);
            mBuyLiang.setText(emptyString);

            mNow.setTextColor(null_color);
            mZD.setTextColor(null_color);
            mZDF.setTextColor(null_color);
            mSellPrice.setTextColor(null_color);
            mSellLiang.setTextColor(null_color);
            mBuyPrice.setTextColor(null_color);
            mBuyLiang.setTextColor(null_color);
        } else {
            // Each cell reads its text with PbViewTools.getStringByFieldID, using the field id
            // paired with it here. The same id is reused for its colour below.
            mNow.setText(PbViewTools.getStringByFieldID(stockRecord, 5));
            mZD.setText(PbViewTools.getStringByFieldID(stockRecord, 32));
            mZDF.setText(PbViewTools.getStringByFieldID(stockRecord, 24));
            mSellPrice.setText(PbViewTools.getStringByFieldID(stockRecord, 73));
            mSellLiang.setText(PbViewTools.getStringByFieldID(stockRecord, 61));
            mBuyPrice.setText(PbViewTools.getStringByFieldID(stockRecord, 72));
            mBuyLiang.setText(PbViewTools.getStringByFieldID(stockRecord, 60));

            // Only these cells get per-field colours; the placeholder branch uses one shared
            // colour instead.
            mNow.setTextColor(getPankouColor(stockRecord, 5));
            mZD.setTextColor(getPankouColor(stockRecord, 32));
            mZDF.setTextColor(getPankouColor(stockRecord, 24));

            mSellPrice.setTextColor(getPankouColor(stockRecord, 73));
            mSellLiang.setTextColor(getPankouColor(stockRecord, 61));
            mBuyPrice.setTextColor(getPankouColor(stockRecord, 72));
            mBuyLiang.setTextColor(getPankouColor(stockRecord, 60));
        }
    }

    /**
     * Delegates to PbViewTools.getHeadPankouColorByFiledId2, so the colour rules live there rather
     * than in this panel.
     */
    int getPankouColor(PbStockRecord stockRecord, int fieldId) {
        return PbViewTools.getHeadPankouColorByFiledId2(stockRecord, fieldId);
    }

    /**
     * An amount of "10" gives "可买开<= 10". The null check lets this run safely before initWindow.
     */
    public void setBuyOpenAmount(String amount) {
        if(buy_tip != null)
            buy_tip.setText("可买开" + "<= " + amount);
    }

    public void setSellOpenAmount(String amount) {
        if(sell_tip != null)
            sell_tip.setText("可卖开" + "<= " + amount);
    }

    /**
     * The char ' ' concatenates as a space, so "3" becomes "可卖平 3". There is no null check here,
     * so initWindow must have run first.
     */
    public void setSellOffsetAmount(String amount) {
        sell_offset_tip.setText("可卖平" + ' ' + amount);
    }

    public void setBuyOffsetAmount(String amount) {
        buy_offset_tip.setText("可买平" + ' ' + amount);
    }

    /**
     * Hides both closable-amount tips; nothing in this class shows them again.
     */
    public void goneOffsetView() {
        sell_offset_tip.setVisibility(GONE);
        buy_offset_tip.setVisibility(GONE);
    }

    public void setDWBZJView(String deposit) {
        deposit_tip.setVisibility(VISIBLE);
        deposit_tip.setText("每手保证金约" + ' ' + deposit);
    }

    /**
     * Resets the text to a dashed placeholder before hiding, so stale margin text does not
     * reappear if the view is made visible directly.
     */
    public void hideDWBZJView() {
        deposit_tip.setText("每手保证金约" + ' ' + ": ----");
        deposit_tip.setVisibility(GONE);
    }

    /**
     * Needs initWindow first, since go_trade is dereferenced without a check.
     */
    public void setGoToTrade(OnClickListener listener) {
        go_trade.setOnClickListener(listener);
    }

    /**
     * When show is false the button becomes INVISIBLE, keeping its space. travelCDLayout then
     * counts it as not visible when deciding whether rl_cd stays.
     */
    public void showGotoTrade(boolean show) {
        if (go_trade != null) {
            go_trade.setVisibility(show ? VISIBLE : INVISIBLE);
            travelCDLayout();
        }
    }

    // 子视图全部不可见时隐藏整个区域
    public void travelCDLayout() {
        // For example, children that are GONE and INVISIBLE leave the result GONE. The first
        // VISIBLE child switches it to VISIBLE and stops the loop. A container with no children
        // ends up GONE.
        ViewGroup kcLayout = (ViewGroup) this.findViewById(R.id.rl_cd);
        if (kcLayout != null) {
            int childNum = kcLayout.getChildCount();
            int visibility = GONE;
            for (int i = 0; i < childNum; i++) {
                if (kcLayout.getChildAt(i).getVisibility() == VISIBLE) {
                    visibility = VISIBLE;
                    break;
                }
            }
            kcLayout.setVisibility(visibility);
        }
    }

    /**
     * Fills both openable-amount tips with the IDS_Null placeholder, for example before real
     * amounts arrive.
     */
    public void initKMSL() {
        String emptyString = getContext().getString(R.string.IDS_Null);
        setBuyOpenAmount(emptyString);
        setSellOpenAmount(emptyString);
    }

    /**
     * Like initKMSL, but for the closable-amount tips. It needs initWindow first because those
     * setters do not check for null.
     */
    public void initPingAmount() {
        String emptyString = getContext().getString(R.string.IDS_Null);
        setSellOffsetAmount(emptyString);
        setBuyOffsetAmount(emptyString);
    }

    /**
     * Unlike hideDWBZJView, this makes the margin tip visible, showing the placeholder string.
     */
    public void initDWBZJ() {
        String emptyString = getContext().getString(R.string.IDS_Null);
        setDWBZJView(emptyString);
    }

    @Override
    public void onThemeChanged() {
        if (mView != null)
            PbViewTools.traversalViewTheme((ViewGroup) mView);
    }
}
