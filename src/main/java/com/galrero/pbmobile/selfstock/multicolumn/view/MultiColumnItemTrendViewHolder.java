/*
 * Grid item that draws a stock's intraday trend chart in the inherited chart container. The
 * chart's data source reads the holder's trend records and stock record when called, so
 * setTrendLineData followed by updateData refreshes it without rebuilding the view. A null stock
 * in updateData clears the record and skips any redraw, and resetInitStatus uses this to drop the
 * record when an item is reset. Sub-chart visibility follows the static flag on
 * MultiColumnSelfStockActivity. The inner subclass removes margins, time labels and extra lines to
 * fit a small cell.
 */
package com.galrero.pbmobile.selfstock.multicolumn.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.view.ViewGroup;

import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.hqunit.data.PbTrendRecord;
import com.galrero.pbmobile.customui.render.PbFFConstants;
import com.galrero.pbmobile.customui.render.PbRenderView;
import com.galrero.pbmobile.customui.render.trendview.IPTrendData;
import com.galrero.pbmobile.customui.render.trendview.PbFFTrendView;
import com.galrero.pbmobile.selfstock.multicolumn.MultiColumnSelfStockActivity;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class MultiColumnItemTrendViewHolder extends MultiColumnItemViewHolder {
    private ArrayList<PbTrendRecord> mTrendDataArray;
    private TrendView mTrendView;
    private PbStockRecord mOptionData;

    public MultiColumnItemTrendViewHolder(ViewGroup parent) {
        super(parent);
        initView(parent.getContext());
    }

    public void setTrendLineData(ArrayList<PbTrendRecord> mTrendDataArray) {
        // Only stores the list; the chart sees it on its next read, which updateData triggers.
        this.mTrendDataArray = mTrendDataArray;
    }

    private void initView(Context context) {
        // No multi-day data, day drawing or activity context is supplied; the chart gets null or
        // false for these.
        mTrendView = new TrendView(context, new IPTrendData() {
            @Override
            public String getDescription() {
                return null;
            }

            @Override
            public ArrayList<PbTrendRecord> getTrendData() {
                return mTrendDataArray;
            }

            @Override
            public ArrayList<ArrayList<PbTrendRecord>> getMultiTrendData() {
                return null;
            }

            @Override
            public PbStockRecord getStockRecord() {
                return mOptionData;
            }

            @Override
            public boolean isDrawDays() {
                return false;
            }

            @Override
            public Activity getActivityContext() {
                return null;
            }
        });
        trendChartContainer.addView(mTrendView);
    }

    public void updateData(PbStockRecord stockRecord) {
        // The record is stored even when null, so the chart's stock getter then returns null. Only
        // a non-null record triggers the stock-changed notice and the redraw.
        mOptionData = stockRecord;
        if (mOptionData == null) {
            return;
        }
        updateStock();
        updateAllView();
    }

    private void updateAllView() {
        if (mTrendView != null) {
            //调整是否显示副图
            if (mTrendView.isShowSubIndex() != MultiColumnSelfStockActivity.isShowIndex) {
                mTrendView.resetSubViewNum(MultiColumnSelfStockActivity.isShowIndex ? 1 : 0);
            } else {
                mTrendView.resetParam();
                mTrendView.updateData();
            }
        }
    }

    public void updateStock() {
        if (mTrendView != null) {
            mTrendView.onStockChanged();
        }
    }

    @Override
    public void resetInitStatus() {
        // After the base reset, passing null drops the stored stock record without a redraw; the
        // trend list is kept.
        super.resetInitStatus();
        updateData(null);
    }

    public class TrendView extends PbFFTrendView {
        public TrendView(Context context, IPTrendData data) {
            super(context, data);
        }

        @Override
        protected boolean simpleZDFText() {
            return true;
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
        protected boolean isShowBottomTime() {
            return false;
        }

        @Override
        protected void setFontSize() {
            mFontSize = PbFFConstants.getSmallFont(getContext());
            mFontH = PbViewTools.getFontHeight(mFontSize);

            mCountDownFontSize= PbFFConstants.getSmallCountFont(getContext());
            mCountFontH = PbViewTools.getFontHeight(mCountDownFontSize);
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
        protected boolean supportEntrustLine() {
            return false;
        }

        @Override
        protected boolean supportZSZYLine() {
            return false;
        }

        @Override
        protected void setBorderMargin() {
            // Zero margins let the chart fill the cell's full width and height.
            HORIZONTAL_MARGIN_BORDER_LEFT = 0;
            HORIZONTAL_MARGIN_BORDER_RIGHT = 0;
            VERTICAL_MARGIN_BORDER = 0;
        }

        @Override
        protected void initStrokeWidth() {
            super.initStrokeWidth();
            // Uses a 0.7 dp border, converted to pixels for the device density.
            strokeWidthBackgroundBorder = PbViewTools.dip2pxF(getContext(),
                    0.7F);
        }

        @Override
        protected void drawNightDaySeparator(Canvas canvas, PbRenderView.PbDrawLimit drawLimit) {
        }
    }
}
