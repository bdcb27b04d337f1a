/*
 * Shows the floating detail box for a touched K-line bar and removes it again when asked.
 * popWindow unpacks its loose arguments, and popupInfo builds the view once, fills it and moves it
 * to the touch point. setKLinePopInfoData fills the view with prices, change, volume, open
 * interest and turnover, and picks which rows to show from the orientation, the cycle and the
 * market type. The view and mPopinfoFlag are shared state: dismissInfo clears both, so the next
 * popup inflates a fresh view. setOpenTrendHistory must be called before a popup for its row to
 * react to clicks.
 */
package com.galrero.pbmobile.customui.render.klineview;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.render.IPPopWindow;
import com.galrero.pbmobile.customui.render.PbFFConstants;
import com.galrero.pbmobile.customui.render.PbFFView;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

public class IPKLinePopWindow implements IPPopWindow {


    /**
     * Fixed pixel width of the box, chosen once in the constructor by orientation; it is also used
     * as the layout width when the view is added.
     */
    public int mPopInfoView_width;
    ViewGroup mParent;
    View mPopInfoView;

    /**
     * True from the first fill until dismissInfo; isPopped reports it.
     */
    public boolean mPopinfoFlag;

    /**
     * Attached to the history-trend row only when that row is shown and this is non-null.
     */
    View.OnClickListener mClickListener;

    /**
     * Set on every fill: true when the stock is a bond and the turnover row is shown instead of
     * the open-interest row.
     */
    boolean mbShowPopCJE;
    boolean isPortrait;
    /**
     * Orientation is fixed for the object's life: it picks the width here and later changes the
     * layout of the change fields and whether the history-trend row can appear.
     */
    public IPKLinePopWindow(ViewGroup parent, boolean isPortrait) {
        mParent = parent;
        if(isPortrait){
            mPopInfoView_width = mParent.getResources().getDimensionPixelSize(R.dimen.pb_pop_window_width_kline);
        }else{
            mPopInfoView_width = mParent.getResources().getDimensionPixelSize(R.dimen.pb_pop_window_width_land_kline);
        }
        this.isPortrait = isPortrait;
    }


    public void setOpenTrendHistory(View.OnClickListener listener) {
        mClickListener = listener;
    }


    public void dismissInfo() {
        if (mPopInfoView == null)
            return;
        // Removes the view only if it is still attached, then drops it either way so the next
        // popup inflates a new one.
        if (mPopInfoView.getParent() != null)
            mParent.removeView(mPopInfoView);
        mPopInfoView = null;
        mPopinfoFlag = false;
    }

    @Override
    public void popWindow(Point position,PbStockRecord stockRecord ,Object ...others){
        // Needs at least six extras, in this order: cycle, current bar, previous bar, rise_fall,
        // touch value, action. Fewer do nothing, and a null or wrongly typed cycle, rise_fall or
        // action throws while unboxing or casting.
        if(others == null || others.length < 6) return;
        int nCycle = (int) others[0];
        PbKLineRecord kLineRecord = (PbKLineRecord) others[1];
        PbKLineRecord preKLineRecord = (PbKLineRecord) others[2];
        int rise_fall = (int) others[3];
        String touchValue = (String) others[4];
        int action = (int) others[5];
        popupInfo(position,stockRecord,nCycle,action,kLineRecord,preKLineRecord,rise_fall,touchValue);
    }

    private void popupInfo(Point position,PbStockRecord stockRecord,int nCycle,int action,PbKLineRecord kLineRecord,PbKLineRecord preKLineRecord,int rise_fall,String touchValue) {

        // The layout is inflated and added to the parent only on the first popup after a dismiss;
        // later calls reuse it and just refill and move it.
        if (mPopInfoView == null) {
            mPopInfoView = View.inflate(mParent.getContext(), R.layout.pb_hq_detail_pop_kline_info, null);
            mParent.addView(mPopInfoView, new FrameLayout.LayoutParams(mPopInfoView_width, FrameLayout.LayoutParams.WRAP_CONTENT));
        }

        initPopViewColors();
        setKLinePopInfoData(stockRecord,nCycle,showHistoryTrend(nCycle,action),kLineRecord,preKLineRecord,rise_fall,touchValue);
        // The view is placed at the touch point as given; this method does not clamp it to the
        // parent.
        mPopInfoView.setX(position.x);
        mPopInfoView.setY(position.y);
        mPopinfoFlag = true;
    }

    private boolean showHistoryTrend(int nCycle,int action) {
        //竖屏、周期为0且action不为1003时显示历史走势
        if(nCycle == 0 && isPortrait && action != 1003){
            return true;
        }
        return false;
    }


    private void setKLinePopInfoData(PbStockRecord stkRcd,int nCycle,boolean showTrendHistory,PbKLineRecord kLineRecord,PbKLineRecord preKLineRecord,int rise_fall,String touchValue) {
        ((TextView) mPopInfoView.findViewById(R.id.pop_kline_touchValue)).setText(touchValue);

        // The touch value is written before this check, so it still updates when there is no bar
        // under the touch.
        if(kLineRecord ==null) return;

        String dateStr = PbFFView.formatKLineYYYYMMDD(nCycle,kLineRecord.date,kLineRecord.time);

        TextView time = ((TextView) mPopInfoView.findViewById(R.id.pop_kline_time));
        time.setTextColor(PbThemeManager.getInstance().getColorById("c_21_2"));
        time.setText(dateStr);

        // Each price is formatted with the stock's decimals and rate and coloured by comparing it
        // with rise_fall.
        String openStr = PbViewTools.getStringByPrice(kLineRecord.open, stkRcd.HQRecord.getnLastPrice(), stkRcd.PriceDecimal, stkRcd.PriceRate);
        TextView open = (TextView) mPopInfoView.findViewById(R.id.pop_kline_price_origin);
        open.setTextColor(PbViewTools.getPopColor(kLineRecord.open,rise_fall));
        open.setText(openStr);

        String highStr = PbViewTools.getStringByPrice(kLineRecord.high, stkRcd.HQRecord.nLastPrice, stkRcd.PriceDecimal, stkRcd.PriceRate);
        TextView high = (TextView) mPopInfoView.findViewById(R.id.pop_kline_price_max);
        high.setTextColor(PbViewTools.getPopColor(kLineRecord.high,rise_fall));
        high.setText(highStr);


        String lowStr = PbViewTools.getStringByPrice(kLineRecord.low, stkRcd.HQRecord.nLastPrice, stkRcd.PriceDecimal, stkRcd.PriceRate);
        TextView low = (TextView) mPopInfoView.findViewById(R.id.pop_kline_price_min);
        low.setTextColor(PbViewTools.getPopColor(kLineRecord.low,rise_fall));
        low.setText(lowStr);

        String closeStr = PbViewTools.getStringByPrice(kLineRecord.close, stkRcd.HQRecord.nLastPrice, stkRcd.PriceDecimal, stkRcd.PriceRate);
        TextView close = (TextView) mPopInfoView.findViewById(R.id.pop_kline_price_final);
        close.setTextColor(PbViewTools.getPopColor(kLineRecord.close,rise_fall));
        close.setText(closeStr);

        String preCloseStr = "--";
        // zdVal is the close minus rise_fall. For a close of 1050 and a rise_fall of 1000, zdVal
        // is 50 and the text gets a "+"; with rise_fall 0 no sign is added.
        int zdVal = kLineRecord.close - rise_fall;

        if(isPortrait){
            preCloseStr = PbViewTools.getStringByInt(zdVal, stkRcd.PriceDecimal, stkRcd.PriceRate,true);
            TextView preClose = (TextView) mPopInfoView.findViewById(R.id.pop_kline_zd);
            preClose.setTextColor(PbViewTools.getPopColor(kLineRecord.close,rise_fall));
            preClose.setText(zdVal > 0 && rise_fall != 0 ? "+" + preCloseStr:preCloseStr);

            String avgZde = "--";
            // On cycle 0, when the bar's date equals the quote's trade date, the percentage comes
            // from the live quote's field 24. Otherwise it is computed from the bar's close and
            // rise_fall.
            if (nCycle == 0 && stkRcd.HQRecord.nTradeDate == kLineRecord.date){
                avgZde = PbViewTools.getStringByFieldID(stkRcd, 24);
            }else{
                avgZde = PbViewTools.getZDF(kLineRecord.close - rise_fall,rise_fall,1,true,true);
                avgZde = zdVal > 0 && rise_fall != 0 ? "+" + avgZde:avgZde;
            }

            TextView tvAvgZde =(TextView) mPopInfoView.findViewById(R.id.pop_kline_price_range);
            tvAvgZde.setVisibility(View.VISIBLE);
            tvAvgZde.setTextColor(PbViewTools.getPopColor(kLineRecord.close,rise_fall));
            tvAvgZde.setText(avgZde);

        }else{
            preCloseStr = PbViewTools.getStringByInt(zdVal, stkRcd.PriceDecimal, stkRcd.PriceRate,true);

            String avgZde = "--";
            if (nCycle == 0 && stkRcd.HQRecord.nTradeDate == kLineRecord.date){
                avgZde = PbViewTools.getStringByFieldID(stkRcd, 24);
            }else{
                avgZde = PbViewTools.getZDF(kLineRecord.close - rise_fall,rise_fall,1,true,true);
                avgZde = zdVal > 0 && rise_fall != 0 ? "+" + avgZde:avgZde;
            }

            TextView preClose = (TextView) mPopInfoView.findViewById(R.id.pop_kline_zd);
            preClose.setTextColor(PbViewTools.getPopColor(kLineRecord.close,rise_fall));
            TextView tvAvgZde =(TextView) mPopInfoView.findViewById(R.id.pop_kline_price_range);
            tvAvgZde.setTextColor(PbViewTools.getPopColor(kLineRecord.close,rise_fall));

            // In landscape, day cycles join change and percentage as "change/percent" in one field
            // and hide the second; other cycles keep them in two fields.
            if(PbFFConstants.isDayCycle(nCycle)){
                preClose.setText(preCloseStr+"/"+avgZde);
                tvAvgZde.setVisibility(View.GONE);
            }else{
                preClose.setText(preCloseStr);
                tvAvgZde.setVisibility(View.VISIBLE);
                tvAvgZde.setText(avgZde);
            }
        }

        boolean wpMarket = PbDataTools.isWPMarket(stkRcd.MarketID);
        boolean stockWH = PbDataTools.isStockWH(stkRcd.MarketID,stkRcd.GroupFlag); //外汇
        boolean stockGJSXH = PbDataTools.isStockGJSXH(stkRcd.MarketID,stkRcd.GroupFlag);

        //处理清算价
        if (!PbFFConstants.isDayCycle(nCycle) || wpMarket || stockWH || stockGJSXH) {
            mPopInfoView.findViewById(R.id.tv_clearPriceTip).setVisibility(View.GONE);
            mPopInfoView.findViewById(R.id.pop_clearPrice).setVisibility(View.GONE);
        } else {
            mPopInfoView.findViewById(R.id.tv_clearPriceTip).setVisibility(View.GONE);
            mPopInfoView.findViewById(R.id.pop_clearPrice).setVisibility(View.GONE);
            // Formats the bar's clearPrice like the other prices and colours it against rise_fall.
            String clearPrice = PbViewTools.getStringByPrice(kLineRecord.clearPrice, stkRcd.HQRecord.nLastPrice, stkRcd.PriceDecimal, stkRcd.PriceRate);
            TextView close_value = (TextView) mPopInfoView.findViewById(R.id.pop_clearPrice);
            close_value.setTextColor(PbViewTools.getPopColor(kLineRecord.clearPrice,rise_fall));
            close_value.setText(clearPrice);
        }


        // Volume uses the stock's volume unit, while open interest and turnover use a unit of 1.
        // All three are cast to long first, which drops any fraction.
        String valueStr_volume = PbViewTools.getStringByVolume((long) kLineRecord.volume, stkRcd.MarketID, stkRcd.VolUnit, 6, false, false);
        TextView amount_deal = (TextView) mPopInfoView.findViewById(R.id.pop_kline_amount_deal);
        amount_deal.setText(valueStr_volume);

        String valueStr_CC = PbViewTools.getStringByAmount((long) kLineRecord.ccl, stkRcd.MarketID, 1, 6, false, false);
        TextView amount_hold = (TextView) mPopInfoView.findViewById(R.id.pop_kline_amount_hold);
        amount_hold.setText(valueStr_CC);

        String valueStr_ZC = "--";
        //增仓
        double cc_change = 0.0;
        // The change in open interest needs the previous bar. Without one the text stays "--", and
        // the colour is taken for a value of 0.
        if (preKLineRecord != null) {
            cc_change = kLineRecord.ccl - preKLineRecord.ccl;
            valueStr_ZC = PbViewTools.getStringByAmount((long) cc_change, stkRcd.MarketID, 1, 6, false, false);
        }

        TextView zc_content = (TextView) mPopInfoView.findViewById(R.id.pop_zc_content);
        zc_content.setTextColor(PbViewTools.getPopColor((int) cc_change,0));
        zc_content.setText(valueStr_ZC);
        //成交额
        String valueStr_CJE = PbViewTools.getStringByAmount((long) kLineRecord.amount, stkRcd.MarketID, 1, 6, false, true);
        TextView cje_content = (TextView) mPopInfoView.findViewById(R.id.pop_kline_cje);
        cje_content.setText(valueStr_CJE);

        View popinfo_cc = mPopInfoView.findViewById(R.id.ll_kline_popinof_cc);
        View popinfo_cje = mPopInfoView.findViewById(R.id.ll_kline_popinof_cje);
        // Bonds show the turnover row and hide open interest. All other stocks do the opposite.
        if (PbDataTools.isStockZQ(stkRcd)) {
            mPopInfoView.findViewById(R.id.pop_zc_content).setVisibility(View.GONE);//增仓不显示
            //债券显示成交额，不显示持仓量和增仓
            popinfo_cc.setVisibility(View.GONE);
            popinfo_cje.setVisibility(View.VISIBLE);
            mbShowPopCJE = true;
        } else {
            mPopInfoView.findViewById(R.id.pop_zc_content).setVisibility(View.GONE);
            popinfo_cc.setVisibility(View.VISIBLE);
            popinfo_cje.setVisibility(View.GONE);
            mbShowPopCJE = false;
        }

        View ll_trend_history = mPopInfoView.findViewById(R.id.ll_kline_popinof_trend_history);
        // The row is shown only when showHistoryTrend allowed it, and it gets a click listener
        // only if one was set beforehand.
        if(showTrendHistory){
            ll_trend_history.setVisibility(View.VISIBLE);
            if(mClickListener != null){
                ll_trend_history.setOnClickListener(mClickListener);
            }
        }else{
            ll_trend_history.setVisibility(View.GONE);
        }
    }

    /**
     * The background shape is rebuilt from theme colours on every popup, not once at inflation.
     */
    private void initPopViewColors(){
        mPopInfoView.findViewById(R.id.ll_pop_kline_info).
                setBackground(PbThemeManager.getInstance().createBackgroundRectShape(PbViewTools.dip2px(mParent.getContext(),1), "c_24_6", "c_24_9"));
    }

    @Override
    public void dismiss() {
        dismissInfo();
    }

    @Override
    public boolean isPopped() {
        return mPopinfoFlag;
    }

    @Override
    public int getPopInfoWidth() {
        return mPopInfoView_width;
    }

    @Override
    public int getX() {
        // Returns 0 when no popup view exists.
        return mPopInfoView != null ? (int)mPopInfoView.getX() : 0;
    }
}
