/*
 * Exercises the options T-quote fragment shown by the SDK home's 行情. Each test first waits until
 * the fragment's data manager holds call rows, then reads the calls and puts lists from
 * mQiQuanDataMgr and checks the views bound to them: the strike header toggles the order, the
 * calls tab lines strikes up with their rows, a fling on the rows reports its scroll events, and a
 * linked puts list reads taps in its own coordinates. fling feeds raw motion events, then runs the
 * main looper's frames; assertPaired checks that the two lists pair by strike.
 */
package com.galrero.pbmobile.hq.qiquan;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.MySimpleTextView;
import com.galrero.pbmobile.customui.PbTHScrollView;
import com.galrero.pbmobile.customui.scrolltable.PbRecycleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import start.Finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SDK home's 行情 opens the options T-quote: calls and puts of the underlying's nearest month paired by strike, in the order chosen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PbNewQiQuanFragmentTest {

    @Test
    public void pairsCallsAndPutsByStrikeInTheChosenOrder() {
        PbNewQiQuanFragment tQuote = PbSdkTestSupport.shown(PbSdkTestSupport.walk(PbSdkTestSupport.home(), "行情"), PbNewQiQuanFragment.class);
        // The T-quote fills in asynchronously, so the test waits on the calls list instead of a
        // fixed delay.
        PbSdkTestSupport.waitUntil("T quote rows", () -> !tQuote.mQiQuanDataMgr.getQiQuanUpData().isEmpty());

        assertEquals("510050", tQuote.mQiQuanDataMgr.getCurrentBiaodiData().ContractID);
        // the underlying's high, low, volume and open interest are named
        for (String label : new String[]{"最高", "最低", "成交量", "持仓量"}) {
            // getGlobalVisibleRect is false when the label is hidden or off the window, so each
            // label must actually be drawn.
            assertTrue(label, PbSdkTestSupport.find(tQuote.getView(), label).getGlobalVisibleRect(new android.graphics.Rect()));
        }
        View header = tQuote.getView().findViewById(R.id.tv_fixed_title);
        for (int i = 0; i < 2; i++) {
            // getQiQuanAscendOrder(2) reads the strike column's current direction; a tap should
            // flip it, so the expected value is its negation.
            boolean ascending = !tQuote.getQiQuanAscendOrder(2);
            Finger.tap(header);
            PbSdkTestSupport.settle();
            assertEquals(ascending, tQuote.getQiQuanAscendOrder(2));
            // The loop runs twice, so both directions are checked whichever one the fragment
            // starts with.
            assertPaired(tQuote, ascending);
            // The strike column shows the first strike in a row a user can see.
            RecyclerView strikes = tQuote.getView().findViewById(R.id.listview_middle);
            View first = strikes.getChildAt(0);
            assertTrue(first.isShown() && first.getHeight() > 0);
            float strike = tQuote.mQiQuanDataMgr.getQiQuanUpData().get(0).OptionRecord.StrikePrice;
            // Float.toString of a strike such as 2.9f gives "2.9", which a cell reading 2.900
            // starts with, so trailing zeros in the cell still match.
            assertTrue(((MySimpleTextView) first.findViewById(R.id.id_name)).getText().startsWith(Float.toString(strike)));
        }
    }

    @Test
    public void callsTabShowsEachStrikeLevelWithItsRow() {
        PbNewQiQuanFragment quote = PbSdkTestSupport.shown(PbSdkTestSupport.walk(PbSdkTestSupport.home(), "行情"), PbNewQiQuanFragment.class);
        PbSdkTestSupport.waitUntil("T quote rows", () -> !quote.mQiQuanDataMgr.getQiQuanUpData().isEmpty());
        // The 认购期权 tab swaps in the calls-only table, mQiQuanSingleTUpView, with strikes in the
        // left list and values in the right.
        Finger.tap(PbSdkTestSupport.find(quote.getView(), "认购期权"));
        PbSdkTestSupport.settle();

        View table = quote.mQiQuanSingleTUpView;
        assertEquals("行权价", ((TextView) table.findViewById(R.id.tv_fixed_title)).getText().toString());
        RecyclerView strikes = table.findViewById(R.id.listview_left);
        RecyclerView rows = table.findViewById(R.id.listview_right);
        List<PbStockRecord> calls = quote.mQiQuanDataMgr.getQiQuanUpData();
        for (int i = 0; i < calls.size(); i++) {
            // findViewByPosition gives null for a position not laid out, so every call needs its
            // strike and its row bound at the same time.
            View strike = strikes.getLayoutManager().findViewByPosition(i);
            View row = rows.getLayoutManager().findViewByPosition(i);
            assertNotNull("strike " + i, strike);
            assertNotNull("row " + i, row);
            assertTrue(((MySimpleTextView) strike.findViewById(R.id.id_name)).getText().startsWith(Float.toString(calls.get(i).OptionRecord.StrikePrice)));
            // the whole strike is on the window, and its row of values lies on the same line
            Rect seen = new Rect();
            // The visible part equals the full height only when no edge of the strike is cut off.
            assertTrue("strike " + i + " on the window", strike.getGlobalVisibleRect(seen) && seen.height() == strike.getHeight());
            int[] at = new int[2], rowAt = new int[2];
            strike.getLocationOnScreen(at);
            row.getLocationOnScreen(rowAt);
            // An equal top y on screen means the value row and its strike sit on one line.
            assertEquals("row " + i + " level with its strike", at[1], rowAt[1]);
        }
    }

    @Test
    public void swipedRowsReportTheirStopAndTheEdgeTheyRestOn() {
        PbNewQiQuanFragment quote = PbSdkTestSupport.shown(PbSdkTestSupport.walk(PbSdkTestSupport.home(), "行情"), PbNewQiQuanFragment.class);
        PbSdkTestSupport.waitUntil("T quote rows", () -> !quote.mQiQuanDataMgr.getQiQuanUpData().isEmpty());
        PbTHScrollView rows = quote.mQiQuanTView.findViewById(R.id.scrollView_list_right);
        List<String> heard = new ArrayList<>();
        // The listener records events in order: scroll types by their enum name, and a word for
        // stop, each edge and the middle.
        rows.setOnScrollStopListner(new PbTHScrollView.ScrollViewListener() {
            public void onScrollChanged(PbTHScrollView.ScrollType type) { heard.add(type.name()); }
            public void onScrollStoped() { heard.add("stop"); }
            public void onScrollToRightEdge() { heard.add("right"); }
            public void onScrollToLeftEdge() { heard.add("left"); }
            public void onScrollToMiddle() { heard.add("middle"); }
        });
        Rect seen = new Rect();
        rows.getGlobalVisibleRect(seen);
        // A leftward swipe across half the visible width, from a quarter right of centre to a
        // quarter left of it.
        fling(rows.getRootView(), seen.exactCenterX() + seen.width() / 4f, seen.exactCenterX() - seen.width() / 4f, seen.exactCenterY());
        // the rows fly on over several polls; once they come to rest, the stop is reported with the edge they rest on, once
        assertTrue(heard.toString(), heard.indexOf("FLING") < heard.lastIndexOf("FLING"));
        assertTrue(heard.toString(), heard.contains("stop"));
        // The entry just before the stop must be IDLE, so the stop is reported after the scroll
        // comes to rest.
        assertEquals(heard.toString(), "IDLE", heard.get(heard.indexOf("stop") - 1));
        assertEquals(1, heard.stream().filter("stop"::equals).count());
        // The last event names the edge or the middle the rows rest on, after the single stop.
        assertTrue(heard.toString(), heard.get(heard.size() - 1).matches("left|right|middle"));
    }

    @Test
    public void linkedPutsTakeATouchWhereItLands() {
        PbNewQiQuanFragment quote = PbSdkTestSupport.shown(PbSdkTestSupport.walk(PbSdkTestSupport.home(), "行情"), PbNewQiQuanFragment.class);
        PbSdkTestSupport.waitUntil("T quote rows", () -> !quote.mQiQuanDataMgr.getQiQuanUpData().isEmpty());
        PbRecycleView calls = quote.mQiQuanTView.findViewById(R.id.listview_left);
        PbRecycleView puts = quote.mQiQuanTView.findViewById(R.id.listview_right);
        // Links the puts list to the calls list; the test then checks that the link leaves a touch
        // where it lands.
        puts.setView(calls);
        List<float[]> landed = new ArrayList<>();
        puts.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView list, MotionEvent e) {
                landed.add(new float[]{e.getX(), e.getY()});
                // Returning false only observes the event and leaves its handling to the list.
                return false;
            }
        });
        // The second child of the first cell group in the first puts row, one value cell.
        View cell = ((ViewGroup) ((ViewGroup) puts.getChildAt(0)).getChildAt(0)).getChildAt(1);
        Rect seen = new Rect();
        cell.getGlobalVisibleRect(seen);
        Finger.tap(cell);
        // the puts list reads the touch where it landed on the cell, in its own place
        int[] putsAt = new int[2];
        puts.getLocationInWindow(putsAt);
        // Subtracting the list's left edge in the window turns the cell's centre into the list's
        // own x; the first event the list saw must fall there within 1 pixel.
        assertEquals(seen.exactCenterX() - putsAt[0], landed.get(0)[0], 1);
    }

    /** A quick swipe from (x0, y) to (x1, y) on the window, the finger lifted while moving; the screen's frames then run for a second. */
    private static void fling(View root, float x0, float x1, float y) {
        // Every event of the gesture shares this down time, as one MotionEvent gesture requires.
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 6; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // x moves in five equal steps from x0 to x1, reached at i = 5, and min(i, 5) keeps the
            // UP at x1; with x0 = 300 and x1 = 100 the events run 300, 260, 220, 180, 140, 100,
            // 100.
            MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x0 + (x1 - x0) * Math.min(i, 5) / 5, y, 0);
            root.dispatchTouchEvent(e);
            e.recycle();
            // Only the first five events are 10 ms apart; the UP follows the last move at once, so
            // the finger lifts while still moving and a fling starts.
            if (i < 5) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // 60 frames of 16 ms, about 0.96 s, with computeScroll called on each frame to advance the
        // scroll.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Finger.computeScroll(root);
        }
    }

    private static void assertPaired(PbNewQiQuanFragment tQuote, boolean ascending) {
        List<PbStockRecord> calls = tQuote.mQiQuanDataMgr.getQiQuanUpData();
        List<PbStockRecord> puts = tQuote.mQiQuanDataMgr.getQiQuanDownData();
        // The nearest month is expected to hold five strikes, and both lists must match in length.
        assertEquals(5, calls.size());
        assertEquals(calls.size(), puts.size());
        for (int i = 0; i < calls.size(); i++) {
            assertEquals(calls.get(i).OptionRecord.StrikePrice, puts.get(i).OptionRecord.StrikePrice, 1e-6);
            // Equal strike but different contract ids: each pair is a call and a put, not one
            // record twice.
            assertNotEquals(calls.get(i).ContractID, puts.get(i).ContractID);
            if (i > 0) {
                float prev = calls.get(i - 1).OptionRecord.StrikePrice, cur = calls.get(i).OptionRecord.StrikePrice;
                // The comparison is strict, so a repeated strike fails in either order.
                assertTrue(ascending ? prev < cur : prev > cur);
            }
        }
    }
}
