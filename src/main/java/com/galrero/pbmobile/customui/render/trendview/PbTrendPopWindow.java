/*
 * Manages a floating info bubble over a FrameLayout that shows one intraday trend record when the
 * chart is touched. popWindow unpacks the current record, the previous record and a date-time
 * string and passes them to popupInfo. popupInfo inflates and attaches the bubble on first use,
 * repaints its background, fills the text fields and moves it to the touch point. dismissInfo
 * detaches the view and clears the reference, so the next popup inflates a new one; mPopinfoFlag
 * records whether a bubble is showing.
 */
package com.galrero.pbmobile.customui.render.trendview;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.hqunit.data.PbTrendRecord;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.render.IPPopWindow;
import com.galrero.pbmobile.customui.render.PbFFView;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

public class PbTrendPopWindow implements IPPopWindow {
    ViewGroup mParent;
    View mPopInfoView;
    /**
     * Fixed bubble width taken from pb_pop_window_width_kline; it is used for the layout params
     * and also returned by getPopInfoWidth.
     */
    public int mPopInfoView_width;
    boolean mbShowPopCJE;
    boolean isPortrait;
    public boolean mPopinfoFlag;

    public PbTrendPopWindow(FrameLayout parent) {
        mParent = parent;
        mPopInfoView_width = parent.getResources().getDimensionPixelSize(R.dimen.pb_pop_window_width_kline);
        isPortrait = true;
    }

    /**
     * Does nothing when there is no bubble. Otherwise it removes the bubble from the parent only
     * if it is still attached, then clears the reference so popupInfo inflates a new one next
     * time.
     */
    public void dismissInfo() {
        if (mPopInfoView == null) {
            return;
        }
        if (mPopInfoView.getParent() != null) {
            mParent.removeView(mPopInfoView);
        }
        mPopInfoView = null;
        mPopinfoFlag = false;
    }

    @Override
    public void popWindow(Point popPoint, PbStockRecord curStockRecord, Object ... objects) {
        if(objects != null && objects.length == 3){
            popupInfo(popPoint,curStockRecord,(PbTrendRecord)objects[0],(PbTrendRecord)objects[1],(String)objects[2]);
        }
    }

    @Override
    public void dismiss() {
        dismissInfo();
    }

    /**
     * 获取气泡Window的宽度
     * @return
     */
    @Override
    public int getPopInfoWidth() {
        return mPopInfoView_width;
    }

    /**
     * 获取气泡Window的X轴位置
     * @return
     */
    @Override
    public int getX() {
        // Returns 0 when no bubble exists.
        if(mPopInfoView != null){
            return (int)mPopInfoView.getX();
        }
        return 0;
    }

    /**
     * 是否已经显示出Window
     * @return
     */
    @Override
    public boolean isPopped() {
        return mPopinfoFlag;
    }

    /**
     * The view is inflated only while mPopInfoView is null; later calls reuse it and only refresh
     * its content and position. The shown flag is set even when the record is null and the fields
     * keep their old text.
     */
    public void popupInfo(Point curPoint, PbStockRecord stockRecord, PbTrendRecord currTrendRecord, PbTrendRecord lastTrendRecord, String dateTimeString) {
        if (mPopInfoView == null) {
            mPopInfoView = View.inflate(mParent.getContext(), R.layout.pb_hq_detail_pop_trendline_info, null);
            mParent.addView(mPopInfoView, new FrameLayout.LayoutParams(mPopInfoView_width,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
        }

        initPopViewColors();
        setPopInfoData(currTrendRecord,lastTrendRecord, stockRecord,dateTimeString);

        mPopInfoView.setX(curPoint.x);
        mPopInfoView.setY(curPoint.y);
        mPopinfoFlag = true;
    }

    /**
     * 填充popview数据
     */
    private void setPopInfoData(PbTrendRecord currTrendRecord,PbTrendRecord lastTrendRecord, PbStockRecord stockRecord, String dateTimeString) {
        // A null current record leaves the previous contents in place.
        if (currTrendRecord == null) {
            return;
        }
        // 显示时间的DATE TIME
        TextView popTouchTimeView = mPopInfoView.findViewById(R.id.pop_touchValue);
        popTouchTimeView.setText(dateTimeString);
        String popDateString = PbFFView.formatYYYYMMDD(currTrendRecord.date);
        String popTimeString = PbFFView.formatMMSS(currTrendRecord.time);
        TextView popDateView = mPopInfoView.findViewById(R.id.pop_kline_date);
        TextView popTimeView = mPopInfoView.findViewById(R.id.pop_kline_time);
        popDateView.setText(popDateString);
        popTimeView.setText(popTimeString);
        // 字色
        int textColor = PbThemeManager.getInstance().getColorById("c_21_2");
        popDateView.setTextColor(textColor);
        popTimeView.setTextColor(textColor);
        // 价格
        int compareValue = PbViewTools.getCustomZDComparePriceForTrend(stockRecord, currTrendRecord);
        String priceValue = PbViewTools.getStringByPrice(currTrendRecord.now, stockRecord.HQRecord.nLastPrice, stockRecord.PriceDecimal,
                stockRecord.PriceRate);
        TextView priceTextView = mPopInfoView.findViewById(R.id.pop_trendLine_price);
        // The displayed price string is scaled back by PriceRate into the same integer unit as
        // compareValue, so getPopColor compares like with like; the average price below uses the
        // same conversion.
        int increaseValue = PbSTD.StringToInt(PbViewTools.multiply(priceValue, stockRecord.PriceRate + "", -1, false));
        priceTextView.setTextColor(PbViewTools.getPopColor(increaseValue, compareValue));
        priceTextView.setText(priceValue);
        // 均价
        String averageValue = PbViewTools.getStringByPrice(currTrendRecord.average,
                stockRecord.HQRecord.nLastPrice, stockRecord.PriceDecimal,
                stockRecord.PriceRate);

        TextView averageTextView = mPopInfoView.findViewById(R.id.pop_trendLine_average);
        increaseValue = PbSTD.StringToInt(PbViewTools.multiply(averageValue, stockRecord.PriceRate + "", -1, false));
        averageTextView.setTextColor(PbViewTools.getPopColor(increaseValue, compareValue));
        averageTextView.setText(averageValue);
        // 确定涨跌额
        String changeValue = PbViewTools
                .getStringByInt(currTrendRecord.now - compareValue,
                        stockRecord.PriceDecimal, stockRecord.PriceRate, true);
        // 确保正数的时候有正号
        if (currTrendRecord.now - compareValue > 0 && compareValue != 0) {
            changeValue = "+" + changeValue;
        }
        TextView zdTextView = mPopInfoView.findViewById(R.id.pop_trendLine_zd);
        zdTextView.setTextColor(PbViewTools.getPopColor(currTrendRecord.now - compareValue, 0));
        zdTextView.setText(changeValue);
        // 涨跌幅
        String riseFallingRate = PbViewTools
                .getZDF(currTrendRecord.now - compareValue,
                        compareValue, 1, true, true);
        // 确保正数的时候有正号
        if (currTrendRecord.now - compareValue > 0 && compareValue != 0) {
            riseFallingRate = "+" + riseFallingRate;
        }
        TextView downTextView = mPopInfoView.findViewById(R.id.pop_trendLine_down);
        downTextView.setTextColor(PbViewTools.getPopColor(currTrendRecord.now - compareValue, 0));
        downTextView.setText(riseFallingRate);

        // 成交量
        String volumeString = PbViewTools
                .getStringByVolume((long) currTrendRecord.volume, stockRecord.MarketID,
                        stockRecord.VolUnit, 6, false, false);
        TextView volumeTextView = mPopInfoView.findViewById(R.id.pop_trendLine_turnover);
        volumeTextView.setText(volumeString);

        View popHoldingLayout = mPopInfoView.findViewById(R.id.ll_popinof_cc);
        View popCjeSimpleView = mPopInfoView.findViewById(R.id.ll_popinof_cje);

        //持仓
        String popupCC = PbViewTools
                .getStringByAmount((long) currTrendRecord.ccl, stockRecord.MarketID, 1, 6, false, false);
        TextView ccTextView = mPopInfoView.findViewById(R.id.pop_trendLine_hold);
        ccTextView.setText(popupCC);

        //增仓
        String changeZcStr = "--";
        // The position change is this record's ccl minus the previous record's. Without a previous
        // record it stays 0, so the text shows -- and the colour is computed for 0.
        double changeZC = 0.0;
        if(lastTrendRecord != null){
            changeZC = currTrendRecord.ccl - lastTrendRecord.ccl;
            changeZcStr  = PbViewTools
                    .getStringByAmount((long) changeZC, stockRecord.MarketID, 1, 6, false, false);
        }

        TextView zcTextView = mPopInfoView.findViewById(R.id.pop_zc_content);
        zcTextView.setTextColor(PbViewTools.getPopColor((int)changeZC, 0));
        zcTextView.setText(changeZcStr);

        String popupCje = PbViewTools
                .getStringByAmount((long) currTrendRecord.amount, stockRecord.MarketID, 1, 6, false, true);
        TextView cjeTextView = mPopInfoView.findViewById(R.id.pop_trendLine_cje);
        cjeTextView.setText(popupCje);

        // Records for which isStockZQ is true show the amount row instead of the holdings block.
        // The position-change text is hidden in both branches, so it is filled in but never shown.
        mbShowPopCJE = PbDataTools.isStockZQ(stockRecord);

        if (mbShowPopCJE) {
            popCjeSimpleView.setVisibility(View.VISIBLE);
            popHoldingLayout.setVisibility(View.GONE);
            zcTextView.setVisibility(View.GONE);
        } else {
            zcTextView.setVisibility(View.GONE);
            popHoldingLayout.setVisibility(View.VISIBLE);
            popCjeSimpleView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化popview颜色
     */
    private void initPopViewColors() {
        View popLayout = mPopInfoView.findViewById(R.id.ll_pop_trendline_info);
        // The background is rebuilt from the current theme every time the bubble pops up, so the
        // bubble does not keep an old colour scheme.
        Drawable drawable = PbThemeManager.getInstance().createBackgroundRectShape(PbViewTools.dip2px(mParent.getContext(), 1.0f),"c_24_6","c_24_9");
        popLayout.setBackground(drawable);
    }
}
