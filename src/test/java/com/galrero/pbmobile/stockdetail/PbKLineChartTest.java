/*
 * Checks the day K-line chart on a contract's detail page: a tap in the sub-indicator area
 * switches VOL to OI, a drawn horizontal line is stored and read back for its contract, a stock's
 * prices fill most of the candle area, and interval statistics count bars when the end lies left
 * of the start. Each test reaches the chart through openDayKLine, which waits for the records and
 * forces the chart to 720 × 900 px, so the fixed touch coordinates below refer to that size. The
 * indicator and line state live in the PbIndexManager and PbLineDataManager singletons.
 * PbDrawLineManagerActivityTest also calls openDayKLine and drawHorizontalLine.
 */
package com.galrero.pbmobile.stockdetail;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.hqdetail.PbStatisticInfoView;
import com.galrero.pbmobile.customui.render.PbRenderView;
import com.galrero.pbmobile.customui.render.index.indexgraph.PbIndexManager;
import com.galrero.pbmobile.customui.render.klineview.PbFFKLineView;
import com.galrero.pbmobile.customui.render.line.PbLineDataManager;
import com.galrero.pbmobile.customui.render.line.PbLineType;
import com.galrero.pbmobile.customui.render.line.lines.PbLineItem;
import com.galrero.pbmobile.customui.render.line.view.PbDrawingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The day K-line chart of a contract's detail page: switching the indicator below the candles, and the line-drawing tool. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PbKLineChartTest {

    @Test
    public void tapBelowTheCandlesSwitchesTheIndicator() {
        PbHQDetailComFragment detail = openDayKLine();
        PbFFKLineView kline = find(detail.mKLineView, PbFFKLineView.class);
        assertEquals("VOL", PbIndexManager.getInstance().getPreviousSubIndicatorId());
        // The indicator area lies between the candles and the date row (y 560..680 of 900).
        kline.onTouchArea(event(MotionEvent.ACTION_DOWN, 360, 600));
        assertEquals("OI", PbIndexManager.getInstance().getPreviousSubIndicatorId());
        // The main indicator still reads MA, so the tap changed only the sub-indicator.
        assertEquals("MA", PbIndexManager.getInstance().getPreviousMainIndicatorId());
    }

    @Test
    public void drawnHorizontalLineIsKeptForTheContract() {
        PbHQDetailComFragment detail = openDayKLine();
        drawHorizontalLine(detail);

        PbStockRecord contract = detail.mDataManager.getPbOptionRecord();
        // Emptying the in-memory lines before reading from local storage means the one line
        // counted below can only have come from what was stored.
        PbLineDataManager.getInstance().clearLines();
        PbLineDataManager.getInstance().readLinesDataFromLocal(contract);
        List<PbLineItem> lines = PbLineDataManager.getInstance().getContractLinesFromMap(contract, detail.mViewType);
        assertEquals(1, lines.size());
        assertEquals(PbLineType.HORIZONTAL, lines.get(0).lineType);
        // The line holds the price under the tap, inside the range the candles span.
        int price = lines.get(0).getControlPoints().get(0).price, low = Integer.MAX_VALUE, high = 0;
        for (PbKLineRecord day : detail.getKlineDataByViewType(0).getKLineRecords()) {
            low = Math.min(low, day.low);
            high = Math.max(high, day.high);
        }
        assertTrue(price + " in " + low + ".." + high, price >= low && price <= high);
    }

    @Test
    public void stockCandlesSpreadOverTheChart() {
        PbHQDetailComFragment detail = openDayKLine("股票", "个股", "PF Bank");
        PbRenderView.PbDrawLimit chart = find(detail.mKLineView, PbFFKLineView.class).getLimit();
        int high = 0, low = Integer.MAX_VALUE;
        for (PbKLineRecord day : detail.getKlineDataByViewType(0).getKLineRecords()) {
            low = Math.min(low, day.low);
            high = Math.max(high, day.high);
        }
        // the days' range (10.19 to 10.85) spans most of the candles' area, as the chart scales prices
        assertTrue(chart.getYFromValue(low) - chart.getYFromValue(high) > (chart.bottom - chart.top) / 2);
    }

    @Test
    public void intervalStatisticsCoverTheBarsWhenTheEndIsDraggedLeftOfTheStart() {
        PbHQDetailComFragment detail = openDayKLine();
        PbFFKLineView kline = find(detail.mKLineView, PbFFKLineView.class);
        // true switches interval statistics on; layOut must follow so the chart lays out its
        // statistics line.
        detail.onIntervalStaClick(true);
        layOut(detail.mKLineView);  // the statistics line is laid on the chart, and its info row shown
        PbStatisticInfoView info = find(detail.getView(), PbStatisticInfoView.class);
        // the end is dragged from the right edge to the left of the start (at 3/5 of the width)
        PointF start = new PointF(432, 300), end = new PointF(144, 300);
        info.updateTouch(start, end);
        // The count includes both end bars: start index 30 and end index 10 give 21 bars, so the
        // row must read "21周期".
        int bars = kline.getIndexFromCordiX(start.x) - kline.getIndexFromCordiX(end.x) + 1;
        assertTrue(bars > 1);
        assertEquals(bars + "周期", ((TextView) info.findViewById(R.id.pb_zq)).getText().toString());
    }

    static PbHQDetailComFragment openDayKLine() {
        return openDayKLine("期货", "Copper 2512");
    }

    /** Opens the chart's drawing tool, picks the horizontal line, touches the board at (360, 200) and closes the tool. */
    static void drawHorizontalLine(PbHQDetailComFragment detail) {
        // The tool is opened and the chart laid out again before the drawing board is looked up,
        // so the board has a size when it is touched.
        detail.onDrawLineClick(true);
        layOut(detail.mKLineView);
        // The line type is picked through the selection listener directly, without tapping a
        // control.
        detail.pbLineDraw.getDrawSelectionListener().onLineSelected(PbLineType.HORIZONTAL);
        PbDrawingView board = find(detail.mKLineView, PbDrawingView.class);
        // A down and an up at the same point form a tap at (360, 200) on the board.
        board.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 360, 200));
        board.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 360, 200));
        detail.onDrawLineClick(false);
    }

    private static PbHQDetailComFragment openDayKLine(String... contract) {
        // The first walk stops at 股票期权 and the second follows the contract's own path, so futures
        // and stocks share this method.
        Activity page = PbSdkTestSupport.walk(PbSdkTestSupport.walk(PbSdkTestSupport.home(), "行情", "股票期权"), contract);
        page = PbSdkTestSupport.walk(page, "日K");
        PbHQDetailComFragment detail = PbSdkTestSupport.shown(page, PbHQDetailComFragment.class);
        final PbHQDetailComFragment shown = detail;
        // Both the wait and the layout depend on day records, which arrive asynchronously from the
        // quote server.
        PbSdkTestSupport.waitUntil("k-line records", () -> !shown.getKlineDataByViewType(0).getKLineRecords().isEmpty());
        layOut(shown.mKLineView);  // the chart as a phone screen sizes it
        return shown;
    }

    /**
     * Measures with EXACTLY specs, lays the chart out at the origin and runs one draw pass onto an
     * off-screen ARGB bitmap of the same size.
     */
    private static void layOut(View chart) {
        chart.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 720, 900);
        chart.draw(new Canvas(Bitmap.createBitmap(720, 900, Bitmap.Config.ARGB_8888)));
    }

    private static MotionEvent event(int action, float x, float y) {
        // The down time and the event time are the same instant; the last argument sets no meta
        // keys.
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, x, y, 0);
    }

    /**
     * Depth-first and pre-order: the view itself is checked first, then each child in order, and
     * the first match wins. It returns null when nothing in the tree is of the type.
     */
    static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
