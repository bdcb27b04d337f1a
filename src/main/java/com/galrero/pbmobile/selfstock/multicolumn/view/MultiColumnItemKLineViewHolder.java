/*
 * Grid item that draws a stock's candlestick chart inside the inherited chart container. The
 * holder keeps the stock record, the cycle and the record bean, and the inner chart reads them
 * live through the data source built by getKLineData. As a result, setKLineData and updateData
 * change what the next redraw shows without rebuilding the view. Whether a sub-chart is shown
 * follows the static flag on MultiColumnSelfStockActivity, which every item shares. The inner
 * subclass trims the full chart for small cells by turning off the time axis, several labels,
 * extra lines and the high and low markers.
 */
package com.galrero.pbmobile.selfstock.multicolumn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.ViewGroup;

import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.customui.render.PbFFConstants;
import com.galrero.pbmobile.customui.render.PbRenderView;
import com.galrero.pbmobile.customui.render.klineview.IPKlineData;
import com.galrero.pbmobile.customui.render.klineview.PbFFKLineView;
import com.galrero.pbmobile.selfstock.multicolumn.MultiColumnSelfStockActivity;
import com.galrero.pbmobile.selfstock.multicolumn.data.KLineDataBean;
import com.galrero.pbmobile.stockdetail.util.PbContractDetailUtil;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class MultiColumnItemKLineViewHolder extends MultiColumnItemViewHolder {
    private KLine mKLine;

    protected PbStockRecord mOptionData;
    /**
     * The chart receives this cycle value both as its cycle and as its view type.
     */
    protected int mCycle = 0;
    protected Context mContext;
    private KLineDataBean kLineDataBean;

    public MultiColumnItemKLineViewHolder(ViewGroup parent) {
        // The chart is created here, so each holder owns one chart for its lifetime and rebinding
        // only swaps the data it reads.
        super(parent);
        initView(parent.getContext());
    }

    public void setKLineData(int mCycle, KLineDataBean kLineDataBean) {
        // Only stores the values; nothing redraws until updateData or updateAllView runs. It must
        // be called before the chart reads its records, because the record getter dereferences the
        // bean.
        this.mCycle = mCycle;
        this.kLineDataBean = kLineDataBean;
    }

    private void initView(Context context) {
        mKLine = new KLine(context);
        trendChartContainer.addView(mKLine);
    }

    public void updateData(PbStockRecord stockRecord) {
        // Order matters: the chart is told the stock changed before it recomputes and redraws with
        // the new record.
        mOptionData = stockRecord;
        updateStock();
        updateAllView();
    }

    public void updateAllView() {
        // If the chart's sub-chart state disagrees with the shared flag, for example one sub-chart
        // shown while the flag is now false, the count is reset to 0 instead of refreshing the
        // chart. Otherwise the parameters are reset and the data is reloaded.
        if (mKLine != null) {
            //调整是否显示副图
            if (mKLine.isShowSubIndex() != MultiColumnSelfStockActivity.isShowIndex) {
                mKLine.resetSubViewNum(MultiColumnSelfStockActivity.isShowIndex ? 1 : 0);
            } else {
                mKLine.resetParam();
                mKLine.updateData();
            }
        }
    }

    public void updateStock() {
        if (mKLine != null) {
            mKLine.onStockChanged();
        }
    }

    @Override
    public void resetInitStatus() {
        // Only the base reset runs; the stored stock, cycle and records stay until the next bind.
        super.resetInitStatus();
    }

    public IPKlineData getKLineData() {
        // Each getter reads the holder's fields when it is called, so the chart sees the latest
        // values set on the holder.
        return new IPKlineData() {
            @Override
            public String getDescription() {
                return null;
            }

            @Override
            public ArrayList<PbKLineRecord> getKLineRecords() {
                return kLineDataBean.kLineRecords;
            }

            @Override
            public PbStockRecord getStockRecord() {
                return mOptionData;
            }

            @Override
            public int getCycle() {
                return mCycle;
            }

            @Override
            public int getViewType() {
                return mCycle;
            }
        };
    }

    public class KLine extends PbFFKLineView {

        public KLine(Context context) {
            // The data source is created here while the holder's fields may still be unset; it
            // reads them only when its getters are called.
            super(context, MultiColumnItemKLineViewHolder.this.getKLineData(), null);
        }

        @Override
        protected void initSubViewState() {
            // Starts with one sub-chart when the shared flag is on and none when it is off.
            if (MultiColumnSelfStockActivity.isShowIndex) {
                setSubViewNum(1);
            } else {
                setSubViewNum(0);
            }
        }

        @Override
        protected void setFontSize() {
            mFontSize = PbFFConstants.getSmallFont(getContext());
            mFontH = PbViewTools.getFontHeight(mFontSize);

            mCountDownFontSize= PbFFConstants.getSmallCountFont(getContext());
            mCountFontH = PbViewTools.getFontHeight(mCountDownFontSize);
        }
        @Override
        protected boolean isShowBottomTime() {
            return false;
        }

        @Override
        protected boolean isShowSubYMinText() {
            return false;
        }
        @Override
        protected boolean isShowSubIndexName() {
            return false;
        }

        protected boolean isShowSubIndex() {
            // A sub-index counts as shown when at least one sub-chart is set; updateAllView
            // compares this with the shared flag.
            return showSubViewNum >= 1;
        }

        @Override
        protected boolean supportHoldingLine() {
            return false;
        }

        @Override
        public float getItemWidth() {
            return PbContractDetailUtil.getMultiKLineWidthAfterAdjust(getContext());
        }

        @Override
        protected boolean supportEntrustLine() {
            return false;
        }

        @Override
        protected boolean supportZSZYLine() {
            return false;
        }

        @Override
        protected void initStrokeWidth() {
            super.initStrokeWidth();
            // Uses a thinner 0.7 dp border, converted to pixels for the device density.
            strokeWidthBackgroundBorder = PbViewTools.dip2pxF(getContext(),
                    0.7F);
        }

        @Override
        protected void drawInit(Rect totalRect) {
            super.drawInit(totalRect);
        }

        @Override
        public void getShowNum() {
            super.getShowNum();
        }

        @Override
        protected boolean drawMaxHighPrice(Canvas canvas, int i, boolean b, PbKLineRecord item, int x, int y) {
            // Returning false with nothing drawn leaves out the highest-price marker;
            // drawMinLowPrice below does the same for the lowest price.
            return false;
        }

        @Override
        protected boolean drawMinLowPrice(Canvas canvas, int i, boolean b, PbKLineRecord item, int x, int y) {
            return false;
        }

        @Override
        protected void drawRule(Canvas canvas) {

        }

        @Override
        protected void drawYPrice(Canvas canvas) {
            drawYPrice(canvas, drawAR0, 2);
        }

        @Override
        protected void drawPriceDivider(Canvas canvas) {
            drawPriceDivider(canvas, 2);
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
        }

        @Override
        protected void drawARBorder(Canvas canvas, PbRenderView.PbDrawLimit drawLimit, Paint mPaint) {
            if (drawLimit == null) {
                return;
            }
            // The main area's border starts at the top of the whole client rect, while a sub-chart
            // border starts at its own top. Both span the client width and stop at the limit's
            // bottom, and a null limit draws nothing.
            int subYMinus = drawLimit.top;
            if (drawLimit.isMainDrawLimit()) {
                subYMinus = mClientRect.top;
            }
            Rect rect = new Rect(mClientRect.left, subYMinus, mClientRect.right, drawLimit.bottom);
            canvas.drawRect(rect, mPaint);
        }

        @Override
        protected void drawBackground(Canvas canvas) {
            super.drawBackground(canvas);
        }

        @Override
        protected void drawBandHighLowPrice(Canvas canvas, ArrayList<PbKLineRecord> klineRecords, PbRenderView.PbDrawLimit drawLimit) {
        }
    }
}
