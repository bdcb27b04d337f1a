package com.galrero.pbmobile.stockdetail;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.hqunit.PbQuoteServer;
import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbTrendRecord;
import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.render.klineview.PbFFKLineView;
import com.galrero.pbmobile.customui.render.trendview.PbFFTrendView;
import com.galrero.pbmobile.settings.PbChoiceSettingActivity;
import com.galrero.pbmobile.trade.login.PbTradeLoginActivity;
import com.galrero.standin.PbStandInDelivery;
import com.galrero.uimanager.data.theme.PbThemeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import start.Finger;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A contract's detail page, opened from the futures list of the SDK home's 行情: its last price (also
 * without a deal today), the trend of the day from the quote server, the day K-lines of its history,
 * and the menu with its pickers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PbMarketDetailActivityTest {

    @Test
    public void showsTrendThenDayKLines() {
        Activity home = PbSdkTestSupport.home();
        PbQuoteServer.get().trade(2000, "cu2512", 74300, 2);  // at the bid (74349): a sell
        PbQuoteServer.get().trade(2000, "cu2512", 74500, 3);  // at the ask (74301): a buy
        Activity list = PbSdkTestSupport.walk(home, "行情", "股票期权", "期货");

        // a contract without a deal today shows its last price in the head
        Activity rebar = PbSdkTestSupport.walk(list, "Rebar 2601");
        PbSdkTestSupport.waitUntil("rebar's price", () -> "3120".equals(((TextView) rebar.findViewById(R.id.tv_detail_now_price)).getText().toString()));
        PbSdkTestSupport.tap(rebar, R.id.img_public_head_left_back_par);

        Activity page = PbSdkTestSupport.walk(list, "Copper 2512");
        PbSdkTestSupport.settle();
        PbSdkTestSupport.waitUntil("copper's price", () -> "74500".equals(((TextView) page.findViewById(R.id.tv_detail_now_price)).getText().toString()));
        PbHQDetailComFragment detail = PbSdkTestSupport.shown(page, PbHQDetailComFragment.class);
        assertNotNull(detail);

        final PbHQDetailComFragment shown = detail;
        PbSdkTestSupport.waitUntil("trend data", () -> !shown.getTrendDataImpl().getTrendData().isEmpty());
        List<PbTrendRecord> trend = shown.getTrendDataImpl().getTrendData();
        assertEquals(74500, trend.get(trend.size() - 1).now);

        // the five levels leave the ticks (the day's deal) and 更多明细 on screen, which opens the ticks in a sheet
        RecyclerView ticks = page.findViewById(R.id.wu_dang_detail_list);
        PbSdkTestSupport.waitUntil("the deal in the tick list", () -> ticks.getChildCount() > 0);
        assertEquals("74500", ((TextView) ticks.getChildAt(0).findViewById(R.id.new_mingxi_item_price)).getText().toString().trim());
        // the deal's time reads as the clock (hh:mm); its price, volume (3) and open-interest change stand apart
        int time = PbQuoteServer.get().find(2000, "cu2512").deals.get(1)[1];
        String clock = String.format("%02d:%02d", time / 10000, time / 100 % 100);
        assertEquals(clock, ((TextView) ticks.getChildAt(0).findViewById(R.id.new_mingxi_item_time)).getText().toString());
        assertEquals(String.format("%02d", time % 100), ((TextView) ticks.getChildAt(0).findViewById(R.id.new_mingxi_item_time_sec)).getText().toString().trim());
        int right = 0;
        for (int id : new int[]{R.id.new_mingxi_item_price, R.id.new_mingxi_item_amount, R.id.new_mingxi_item_zengcang}) {
            TextView cell = ticks.getChildAt(0).findViewById(id);
            int[] at = new int[2];
            cell.getLocationOnScreen(at);
            assertTrue(cell.getWidth() >= cell.getPaint().measureText(cell.getText().toString()) && at[0] > right);
            right = at[0] + cell.getWidth();
        }
        // the deal opened 3 lots on both sides: the open interest rose by 3
        assertEquals("3", ((TextView) ticks.getChildAt(0).findViewById(R.id.new_mingxi_item_zengcang)).getText().toString().trim());
        assertEquals("双开", ((TextView) ticks.getChildAt(0).findViewById(R.id.new_mingxi_item_kaiping)).getText().toString().trim());
        // the deal at the ask reads as a buy (lots and words in the up colour), the one at the bid under it as a sell
        int up = PbThemeManager.getInstance().getUpColor(), down = PbThemeManager.getInstance().getDownColor();
        for (int id : new int[]{R.id.new_mingxi_item_amount, R.id.new_mingxi_item_kaiping}) {
            assertEquals(up, ((TextView) ticks.getChildAt(0).findViewById(id)).getCurrentTextColor());
            assertEquals(down, ((TextView) ticks.getChildAt(1).findViewById(id)).getCurrentTextColor());
        }
        assertTrue(up != down);
        // a long press on the trend shows the minute under the finger as the clock
        Finger.press(shown.mTrendLineView);
        TextView minute = (TextView) Finger.firstShown(page.getWindow().getDecorView(), v -> v.getId() == R.id.pop_kline_time);
        assertNotNull(minute);
        List<String> minutes = new ArrayList<>();
        for (PbTrendRecord point : trend) minutes.add(String.format("%02d:%02d", point.time / 100, point.time % 100));
        assertTrue(minute.getText() + " in " + minutes, minutes.contains(minute.getText().toString()));
        // and the rise over the last settle (74300) with one sign
        assertEquals("+200", shownText(page, R.id.pop_trendLine_zd));
        assertEquals("+0.27%", shownText(page, R.id.pop_trendLine_down));
        // each beside its label, on the box's ground
        View price = Finger.firstShown(page.getWindow().getDecorView(), v -> v.getId() == R.id.pop_trendLine_price);
        assertEquals("价格", ((TextView) ((ViewGroup) price.getParent()).getChildAt(0)).getText().toString());
        View box = page.findViewById(R.id.ll_pop_trendline_info);
        assertTrue(box.getBackground() != null && price.getParent().getParent() == box);
        // the minute's day and open interest (5) after both deals
        int day0 = PbQuoteServer.get().find(2000, "cu2512").deals.get(0)[0];
        assertEquals(String.format("%04d-%02d-%02d", day0 / 10000, day0 / 100 % 100, day0 % 100), shownText(page, R.id.pop_kline_date));
        assertEquals("5", shownText(page, R.id.pop_trendLine_hold));
        PbSdkTestSupport.tap(page, R.id.wu_dang_check_more_detail);
        Dialog more = ShadowDialog.getLatestDialog();
        assertTrue(more.isShowing());
        // the sheet's column heads read whole below the page's title, over its deals
        View heads = more.findViewById(R.id.lLayout_order_list_header), title = page.findViewById(R.id.ind_detail_head);
        assertEquals("时间", ((TextView) heads.findViewById(R.id.tv_mx_time)).getText().toString());
        int[] head = new int[2], titleAt = new int[2];
        heads.getLocationInWindow(head);
        title.getLocationInWindow(titleAt);
        assertTrue(Finger.frame(more.getWindow().getDecorView()).top + head[1] >= titleAt[1] + title.getHeight() && heads.getHeight() > 0);
        // the sheet lists each deal on one line
        ListView deals = more.findViewById(R.id.pb_qh_trade_cj_listview);
        PbSdkTestSupport.waitUntil("the deal in the sheet", () -> deals.getChildCount() > 0);
        View deal = deals.getChildAt(0);
        assertEquals(clock, ((TextView) deal.findViewById(R.id.tv_qh_cj_time)).getText().toString().substring(0, 5));
        assertTrue(deal.getHeight() < 2 * deal.findViewById(R.id.tv_qh_cj_time).getHeight());
        assertEquals("3", ((TextView) deal.findViewById(R.id.tv_qh_zc)).getText().toString().trim());
        Finger.tap(more.findViewById(R.id.pb_hq_detail_more_close));
        assertFalse(more.isShowing());
        // the head's more opens it at 盘口: 外盘 the 3 lots bought at the ask, 内盘 the 2 sold at the bid, each right of its label
        PbSdkTestSupport.tap(page, R.id.iv_detail_more);
        assertTrue(more.isShowing());
        assertBesideTheirLabels(more, new String[][]{{"外盘", "3"}, {"内盘", "2"}});
        Finger.tap(more.findViewById(R.id.pb_hq_detail_more_close));

        // a long press on the 1-minute K-lines shows the bar's day and clock (mm-dd hh:mm)
        PbSdkTestSupport.walk(page, "1分");
        PbSdkTestSupport.settle();
        Finger.press(shown.mKLineView);
        TextView minuteBar = (TextView) Finger.firstShown(page.getWindow().getDecorView(), v -> v.getId() == R.id.pop_kline_time);
        assertNotNull(minuteBar);
        assertTrue(minuteBar.getText().toString(), minuteBar.getText().toString().matches("\\d\\d-\\d\\d ([01]\\d|2[0-3]):[0-5]\\d"));
        // and the bar's rise with one sign, its percentage labelled 涨幅
        assertEquals("+200", shownText(page, R.id.pop_kline_zd));
        assertEquals("+0.27%", shownText(page, R.id.pop_kline_price_range));
        View range = Finger.firstShown(page.getWindow().getDecorView(), v -> v.getId() == R.id.pop_kline_price_range);
        assertEquals("涨幅", ((TextView) ((ViewGroup) range.getParent()).getChildAt(0)).getText().toString());

        PbSdkTestSupport.walk(page, "日K");
        PbSdkTestSupport.waitUntil("k-line records", () -> !shown.getKlineDataByViewType(0).getKLineRecords().isEmpty());
        List<PbKLineRecord> days = shown.getKlineDataByViewType(0).getKLineRecords();
        assertFalse(days.size() < 20);
        assertEquals(20261116, days.get(0).date);
        // a long press on the day K-lines shows the day under the finger as yyyy-mm-dd
        Finger.press(shown.mKLineView);
        TextView day = (TextView) Finger.firstShown(page.getWindow().getDecorView(), v -> v.getId() == R.id.pop_kline_time);
        assertNotNull(day);
        List<String> dates = new ArrayList<>();
        for (PbKLineRecord bar : days) dates.add(String.format("%04d-%02d-%02d", bar.date / 10000, bar.date / 100 % 100, bar.date % 100));
        assertTrue(day.getText() + " in " + dates, dates.contains(day.getText().toString()));

        // the page's menu slides out from the end and opens its pickers
        PbSdkTestSupport.tap(page, R.id.img_public_head_right_menu);
        assertTrue(((DrawerLayout) page.findViewById(R.id.drawerlayout_hq_detail)).isDrawerOpen(GravityCompat.END));
        assertEquals(PbChoiceSettingActivity.class, PbSdkTestSupport.walk(page, "画线下单价格").getClass());
    }

    @Test
    public void stockHeadOpensItsPanKou() {
        Activity home = PbSdkTestSupport.home();
        PbQuoteServer.get().trade(1000, "600000", 1053, 500);  // at the ask (10.53): 5 lots bought
        Activity page = PbSdkTestSupport.walk(home, "行情", "股票期权", "股票", "个股", "PF Bank");
        // the stock's head shows its last price; its more opens the sheet at 盘口
        PbSdkTestSupport.waitUntil("PF Bank's price in the head", () -> "10.53".equals(shownText(page, R.id.tv_detail_now_price)));
        assertChartBelowTheHeadAndBuyBelowIt(page);
        PbSdkTestSupport.tap(page, R.id.iv_detail_more);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // each value right of its label: the bid one step under the last price, the 5 lots at the ask
        assertBesideTheirLabels(sheet, new String[][]{{"买价", "10.52"}, {"外盘", "5"}, {"内盘", "0"}});
    }

    @Test
    public void trendStateForTheTurnedScreenGoesThroughAParcel() {
        Activity page = PbSdkTestSupport.walk(PbSdkTestSupport.home(), "行情", "股票期权", "股票", "个股", "PF Bank");
        PbHQDetailComFragment detail = PbSdkTestSupport.shown(page, PbHQDetailComFragment.class);
        PbSdkTestSupport.walk(page, "分时");
        PbSdkTestSupport.waitUntil("the trend", () -> detail.mTrendLineView != null);
        // turning the screen hands the views' states on in a bundle, which Android parcels with the page's state
        Bundle state = new Bundle();
        detail.traversalSomeViewState(state, true);
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(state);
        parcel.setDataPosition(0);
        Bundle back = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();
        assertNotNull(detail.mTrendLineView.onSwitchOver(back));
    }

    @Test
    public void stockMenuTogglesTheTrendShadowItNames() {
        Activity page = PbSdkTestSupport.walk(PbSdkTestSupport.home(), "行情", "股票期权", "股票", "个股", "PF Bank");
        PbSdkTestSupport.walk(page, "菜单");
        DrawerLayout drawer = page.findViewById(R.id.drawerlayout_hq_detail);
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        // the row reads what its switch sets; a touch turns the trend's shadow off and closes the menu
        TextView row = PbSdkTestSupport.find(page.getWindow().getDecorView(), "分时图阴影");
        assertNotNull(row);
        assertTrue(PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "PREF_KEY_IS_TREND_SHADOW", true));
        Finger.tap(((View) row.getParent()).findViewById(R.id.toggle));
        PbSdkTestSupport.settle(1);
        assertFalse(PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "PREF_KEY_IS_TREND_SHADOW", true));
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));
    }

    @Test
    public void stockMoreDealsListsEachDealInARowUnderTheHeads() {
        Activity home = PbSdkTestSupport.home();
        PbQuoteServer.get().trade(1000, "600000", 1053, 500);  // at the ask (10.53): 5 lots bought
        PbSdkTestSupport.walk(home, "行情", "股票期权", "股票", "个股", "PF Bank", "更多明细");
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView deals = sheet.findViewById(R.id.pb_qh_trade_cj_listview);
        PbSdkTestSupport.waitUntil("the deal in the sheet", () -> deals.getChildCount() > 0);
        // the deal's price right of its time on one line, with its lots and 买; the heads above it
        View deal = deals.getChildAt(0);
        TextView time = deal.findViewById(R.id.tv_qh_cj_time), price = deal.findViewById(R.id.tv_qh_cj_price);
        TextView head = sheet.findViewById(R.id.tv_price);
        assertEquals("10.53", price.getText().toString());
        assertEquals("价格", head.getText().toString());
        int[] t = new int[2], p = new int[2], h = new int[2];
        time.getLocationOnScreen(t);
        price.getLocationOnScreen(p);
        head.getLocationOnScreen(h);
        assertTrue(p[1] == t[1] && p[0] >= t[0] + time.getWidth() && h[1] + head.getHeight() <= p[1]);
        assertEquals("5", ((TextView) deal.findViewById(R.id.tv_qh_xs)).getText().toString());
        assertEquals("买", ((TextView) deal.findViewById(R.id.tv_qh_kp)).getText().toString());
    }

    @Test
    public void stockMoreCycleTabShowsTheDaysMinuteBars() {
        Activity home = PbSdkTestSupport.home();
        PbQuoteServer.get().trade(1000, "600000", 1053, 500);
        Activity page = PbSdkTestSupport.walk(home, "行情", "股票期权", "股票", "个股", "PF Bank");
        PbHQDetailComFragment detail = PbSdkTestSupport.shown(page, PbHQDetailComFragment.class);
        // the tab after 月K holds the stock's first more cycle, 1分: the deal's bar beside the five levels
        PbSdkTestSupport.walk(page, "1分");
        PbSdkTestSupport.waitUntil("the minute bars", () -> !detail.getKlineDataByViewType(1).getKLineRecords().isEmpty());
        assertEquals(1053, detail.getKlineDataByViewType(1).getKLineRecords().get(0).close);
        assertTrue(detail.isWuDangVisible());
        // the best ask's volume in lots of 100 shares, at the end of its row
        ViewGroup ask = (ViewGroup) PbSdkTestSupport.find(page.getWindow().getDecorView(), "卖一").getParent();
        assertEquals("10", ((TextView) ask.getChildAt(ask.getChildCount() - 1)).getText().toString());
    }

    @Test
    public void stockChartsDrawTheirLabelsInsideTheirAreas() {
        Activity page = PbSdkTestSupport.walk(PbSdkTestSupport.home(), "行情", "股票期权", "股票", "个股", "PF Bank", "日K");
        PbHQDetailComFragment detail = PbSdkTestSupport.shown(page, PbHQDetailComFragment.class);
        PbSdkTestSupport.waitUntil("k-line records", () -> !detail.getKlineDataByViewType(0).getKLineRecords().isEmpty());
        PbFFKLineView kline = PbKLineChartTest.find(detail.mKLineView, PbFFKLineView.class);
        Rect main = kline.getLimit().getRect();
        List<Object[]> texts = texts(kline);
        // no label starts left of the chart (the price axis reads from its left edge); the last day's date under the areas at the right
        for (Object[] t : texts) assertTrue(t[0] + " at " + t[1], (float) t[1] >= main.left);
        assertWithin(nearest(texts, kline.getHeight(), t -> t[0].toString().matches("\\d{4}-\\d\\d-\\d\\d") && (float) t[3] > main.centerX()), main.centerX(), kline.getLastDrawBottom(), main.right, kline.getHeight());
        // the volume's parameters on the row of its name, right of it
        Object[] vol = nearest(texts, 0, t -> "VOL".equals(t[0]));
        Object[] params = nearest(texts, (float) vol[2], t -> (float) t[1] > (float) vol[3]);
        assertWithin(params, (float) vol[3], (float) vol[2] - 2, main.right, (float) vol[4] + 2);

        PbSdkTestSupport.walk(page, "分时");
        PbFFTrendView trend = PbKLineChartTest.find(detail.mTrendLineView, PbFFTrendView.class);
        PbSdkTestSupport.waitUntil("the trend laid out", () -> trend.getLimit() != null && trend.getWidth() > 0);
        // the trend's top row, on the area's top edge: the price at its left, the change at its right
        Rect area = trend.getLimit().getRect();
        texts = texts(trend);
        assertWithin(nearest(texts, area.top, t -> !t[0].toString().endsWith("%")), area.left, area.top, area.centerX(), area.centerY());
        assertWithin(nearest(texts, area.top, t -> t[0].toString().endsWith("%")), area.centerX(), area.top, area.right, area.centerY());
    }

    /** The texts a chart draws, each as text, left, top, right, bottom. */
    private static List<Object[]> texts(View chart) {
        List<Object[]> texts = new ArrayList<>();
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                float w = paint.measureText(text), left = x - (paint.getTextAlign() == Paint.Align.CENTER ? w / 2 : paint.getTextAlign() == Paint.Align.RIGHT ? w : 0);
                texts.add(new Object[]{text, left, y + paint.getFontMetrics().ascent, left + w, y + paint.getFontMetrics().descent});
            }
        });
        return texts;
    }

    /** Of the texts that match, the one whose top is nearest to y. */
    private static Object[] nearest(List<Object[]> texts, float y, Predicate<Object[]> match) {
        return texts.stream().filter(match).min(Comparator.comparingDouble(t -> Math.abs((float) t[2] - y))).orElseThrow(AssertionError::new);
    }

    private static void assertWithin(Object[] t, float left, float top, float right, float bottom) {
        String at = java.util.Arrays.toString(t) + " in " + left + ", " + top + ", " + right + ", " + bottom;
        assertTrue(at, (float) t[1] >= left && (float) t[2] >= top && (float) t[3] <= right && (float) t[4] <= bottom);
    }

    @Test
    public void indexHeadCountsItsStocksUpUnchangedAndDown() {
        Activity page = shenzhenIndexAfterDeals();
        // of its three stocks one is up, none unchanged and two down: each count right of its label
        assertBesideTheirLabels(page.getWindow().getDecorView(), new String[][]{{"上涨", "1"}, {"平盘", "0"}, {"下跌", "2"}});
    }

    @Test
    public void indexHeadSheetListsItsStocksRisersOrFallersFirst() {
        Activity page = shenzhenIndexAfterDeals();
        // the head's ▼ opens the sheet at 领涨: the Shenzhen stocks, risers first, each with its price and change
        PbSdkTestSupport.tap(page, R.id.pb_zhishu_detail_more);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertSheetLists(sheet, "000858", "300750", "000002");
        ListView rows = sheet.findViewById(R.id.pb_zs_more_list);
        assertEquals("WL Liquor", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_child_name)).getText().toString());
        assertEquals("140.00", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_child_price)).getText().toString());
        assertEquals("4.09%", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_child_zdf)).getText().toString());
        Finger.tap(PbSdkTestSupport.find(sheet.getWindow().getDecorView(), "领跌"));
        assertSheetLists(sheet, "000002", "300750", "000858");
        // closed and opened again, it lists them again at 领涨
        Finger.tap(sheet.findViewById(R.id.pb_zhishu_more_close));
        assertFalse(sheet.isShowing());
        PbSdkTestSupport.tap(page, R.id.pb_zhishu_detail_more);
        assertTrue(sheet.isShowing());
        assertSheetLists(sheet, "000858", "300750", "000002");
    }

    @Test
    public void indexHeadSheetClosedBeforeItsAnswerListsItsStocksWhenOpenedAgain() throws Exception {
        Activity page = shenzhenIndexAfterDeals();
        // the quote server answers late: the sheet is closed before its answer comes
        CountDownLatch late = new CountDownLatch(1);
        Thread slow = new Thread(() -> PbStandInDelivery.post(() -> {
            try {
                late.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }));
        slow.start();
        slow.join();
        Finger.tap(Finger.firstShown(page.getWindow().getDecorView(), v -> v.getId() == R.id.pb_zhishu_detail_more));
        Dialog sheet = ShadowDialog.getLatestDialog();
        Finger.tap(sheet.findViewById(R.id.pb_zhishu_more_close));
        assertFalse(sheet.isShowing());
        late.countDown();
        PbSdkTestSupport.settle();
        // opened again at 领涨, it lists the stocks
        PbSdkTestSupport.tap(page, R.id.pb_zhishu_detail_more);
        assertTrue(sheet.isShowing());
        assertSheetLists(sheet, "000858", "300750", "000002");
    }

    @Test
    public void indexHeadSheetShowsItsCloseArrow() {
        Activity page = shenzhenIndexAfterDeals();
        PbSdkTestSupport.tap(page, R.id.pb_zhishu_detail_more);
        View close = ShadowDialog.getLatestDialog().findViewById(R.id.pb_zhishu_more_close);
        Bitmap shot = Bitmap.createBitmap(close.getWidth(), close.getHeight(), Bitmap.Config.ARGB_8888);
        close.draw(new Canvas(shot));
        // the sheet's close bar shows the white theme's arrow
        Bitmap arrow = BitmapFactory.decodeResource(page.getResources(), R.drawable.pb_hq_close_more_dialog_arrow);
        assertEquals(Integer.toHexString(arrow.getPixel(0, 0)), Integer.toHexString(shot.getPixel(2, 2)));
    }

    /** 深证成指's page, opened from the stock overview after deals move WL Liquor up and NE Battery and VK Land down. */
    private static Activity shenzhenIndexAfterDeals() {
        Activity home = PbSdkTestSupport.home();
        PbQuoteServer.get().trade(1001, "000858", 14000, 100);  // +4.09%
        PbQuoteServer.get().trade(1001, "300750", 25000, 100);  // -0.79%
        PbQuoteServer.get().trade(1001, "000002", 700, 100);    // -1.69%
        Activity page = PbSdkTestSupport.walk(home, "行情", "股票期权", "股票", "深证成指");
        PbSdkTestSupport.waitUntil("深证成指's price", () -> "10234.56".equals(shownText(page, R.id.tv_detail_qhxh_now_price)));
        return page;
    }

    private static void assertSheetLists(Dialog sheet, String... codes) {
        ListView rows = sheet.findViewById(R.id.pb_zs_more_list);
        PbSdkTestSupport.waitUntil("the sheet's rows", () -> rows.getChildCount() == codes.length
                && codes[0].equals(((TextView) rows.getChildAt(0).findViewById(R.id.tv_child_code)).getText().toString()));
        for (int i = 0; i < codes.length; i++) {
            assertTrue(rows.getChildAt(i).getHeight() > 0);
            assertEquals(codes[i], ((TextView) rows.getChildAt(i).findViewById(R.id.tv_child_code)).getText().toString());
        }
    }

    @Test
    public void bottomMenuTradeOpensTheTradeLogin() {
        Activity page = PbSdkTestSupport.walk(PbSdkTestSupport.home(), "行情", "股票期权", "期货", "Copper 2512");
        // the bottom panel shows the menus of PbDetailMenus.json; its 交易 opens the futures trade login
        TextView trade = PbSdkTestSupport.find(page.findViewById(R.id.bottom_menu_panel), "交易");
        assertNotNull(trade);
        Finger.tap(trade);
        PbSdkTestSupport.next(PbTradeLoginActivity.class);
    }

    @Test
    public void bottomMenuMoreOpensTheSecondRowsDetail() {
        Activity page = PbSdkTestSupport.walk(PbSdkTestSupport.home(), "行情", "股票期权", "期货", "Copper 2512");
        // 更多 opens the sheet of the other menus, two whole rows a page; 明细 on the second row opens the deals sheet
        Finger.tap(PbSdkTestSupport.find(page.findViewById(R.id.bottom_menu_panel), "更多"));
        Dialog menus = ShadowDialog.getLatestDialog();
        TextView detail = PbSdkTestSupport.find(menus.getWindow().getDecorView(), "明细");
        Rect seen = new Rect();
        assertTrue(detail.getGlobalVisibleRect(seen) && seen.height() == detail.getHeight());
        Finger.tap(detail);
        Dialog deals = ShadowDialog.getLatestDialog();
        assertTrue(!menus.isShowing() && deals.isShowing() && deals.findViewById(R.id.pb_qh_trade_cj_listview) != null);
    }

    /** The chart lies below the head and takes a third of the window at least, the buy button below it on the window. */
    private static void assertChartBelowTheHeadAndBuyBelowIt(Activity page) {
        View head = page.findViewById(R.id.ind_detail_middle_tvs), chart = page.findViewById(R.id.pb_detail_trend_kline_flipper), buy = page.findViewById(R.id.btn_detail_buttom_buy);
        int[] headAt = new int[2], chartAt = new int[2], buyAt = new int[2];
        head.getLocationInWindow(headAt);
        chart.getLocationInWindow(chartAt);
        buy.getLocationInWindow(buyAt);
        int window = page.getWindow().getDecorView().getHeight();
        assertTrue(chartAt[1] >= headAt[1] + head.getHeight() && chart.getHeight() >= window / 3);
        assertTrue(buyAt[1] >= chartAt[1] + chart.getHeight() && buyAt[1] + buy.getHeight() <= window);
    }

    /** Each value (as a number) in the view right of its label on the sheet. */
    private static void assertBesideTheirLabels(Dialog sheet, String[][] pairs) {
        assertBesideTheirLabels(sheet.getWindow().getDecorView(), pairs);
    }

    private static void assertBesideTheirLabels(View root, String[][] pairs) {
        for (String[] pair : pairs) {
            TextView label = PbSdkTestSupport.find(root, pair[0]);
            assertNotNull(pair[0], label);
            ViewGroup row = (ViewGroup) label.getParent();
            assertEquals(pair[0], Float.parseFloat(pair[1]), Float.parseFloat(((TextView) row.getChildAt(row.indexOfChild(label) + 1)).getText().toString()), 0);
        }
    }

    private static String shownText(Activity page, int id) {
        return ((TextView) Finger.firstShown(page.getWindow().getDecorView(), v -> v.getId() == id)).getText().toString();
    }

    @Test
    public void optionHeadShowsItsPriceAndItsMoreOpensThePankou() {
        Activity home = PbSdkTestSupport.home();
        PbQuoteServer.get().trade(1020, "10001001", 1300, 2);
        Activity quotes = PbSdkTestSupport.walk(home, "行情");
        Finger.tap(quotes.findViewById(R.id.img_public_head_right_search));
        PbSdkTestSupport.search("10001001");
        Activity page = PbSdkTestSupport.next(PbMarketDetailActivity.class);
        PbSdkTestSupport.waitUntil("the option's price", () -> "0.1300".equals(shownText(page, R.id.tv_detail_now_price)));
        assertChartBelowTheHeadAndBuyBelowIt(page);
        // the head's ▼ opens the option's 盘口: its volume (2) and contract unit (10000), each right of its label
        PbSdkTestSupport.tap(page, R.id.iv_detail_more);
        Dialog pankou = ShadowDialog.getLatestDialog();
        assertTrue(pankou.isShowing());
        assertBesideTheirLabels(pankou, new String[][]{{"成交量", "2"}, {"合约单位", "10000"}});
    }

    @Test
    public void optionGainLossListsProfitsWithTheirChances() {
        Activity quotes = PbSdkTestSupport.walk(PbSdkTestSupport.home(), "行情");
        Finger.tap(quotes.findViewById(R.id.img_public_head_right_search));
        PbSdkTestSupport.search("10002013");
        Activity page = PbSdkTestSupport.next(PbMarketDetailActivity.class);
        // the last cycle tab steps through the more cycles, 多日 first; the page opens on the cycle chosen last on
        // any detail page (in this class a K-line the cases before chose, so no trend frame is made before 多日)
        ViewGroup tabs = page.findViewById(R.id.rg_trend_kline);
        RadioButton more = (RadioButton) tabs.getChildAt(tabs.getChildCount() - 1);
        for (int i = 0; i < 20 && !(more.isChecked() && "多日".contentEquals(more.getText())); i++) Finger.tap(more);
        // under the chart the row at the underlying's price (2.891, sure to end within 50% of it)
        ListView rows = page.findViewById(R.id.gain_loss_listview);
        PbSdkTestSupport.waitUntil("the profit rows", () -> rows.getChildCount() > 0);
        assertEquals("2.891 -100.00% -0.06 100.00%", row(rows.getChildAt(0)));
        // 展开 and 平缓 (steps of 70%): each row the chance that the underlying ends within 35% of its price
        PbSdkTestSupport.walk(page, "展开", "平缓");
        PbSdkTestSupport.waitUntil("four rows", () -> rows.getChildCount() == 4);
        // 10002013: a call at 2.900 bought at 0.0600 on 50ETF at 2.891, volatility 20%, expiring the first
        // Wednesday 50 days or more from today; the quote server's risk-free rate
        double s = 2.891, sigma = 0.2, r = PbQuoteServer.RISK_FREE_RATE_PERCENT / 100;
        LocalDate today = LocalDate.now();
        double t = ChronoUnit.DAYS.between(today, today.plusDays(50).with(TemporalAdjusters.nextOrSame(DayOfWeek.WEDNESDAY))) / 365.0;
        double sd = sigma * Math.sqrt(t), drift = (r - sigma * sigma / 2) * t;
        double[] at = {0.3, 1, 1.7, 2.4};
        for (int i = 0; i < at.length; i++) {
            double price = s * at[i];
            double chance = normal((Math.log(1.35 * at[i]) - drift) / sd) - normal((Math.log(0.65 * at[i]) - drift) / sd);
            String[] shown = row(rows.getChildAt(i)).split(" ");
            assertEquals(String.format("%.3f", price), shown[0]);
            assertEquals(shown[3], chance * 100, Double.parseDouble(shown[3].replace("%", "")), 0.006);
        }
    }

    /** A profit row's price, profit rate, profit and chance as the user reads them, the row wholly on the window. */
    private static String row(View row) {
        List<String> texts = new ArrayList<>();
        for (int id : new int[]{R.id.tv_gain_loss_analysis_tv1, R.id.tv_gain_loss_analysis_tv2, R.id.tv_gain_loss_analysis_tv3, R.id.tv_gain_loss_analysis_tv4}) {
            texts.add(seen(row.findViewById(id)));
        }
        return String.join(" ", texts);
    }

    /** The text of a view laid out wholly on the window. */
    private static String seen(TextView text) {
        Rect seen = new Rect();
        assertTrue(Finger.describe(text), text.isShown() && text.getGlobalVisibleRect(seen) && seen.height() == text.getHeight() && text.getHeight() > 0);
        return text.getText().toString();
    }

    /** The standard normal distribution at x, by Simpson's rule over its density. */
    private static double normal(double x) {
        int n = 4000;
        double h = Math.abs(x) / n, sum = 0;
        for (int i = 0; i <= n; i++) {
            sum += (i == 0 || i == n ? 1 : i % 2 == 1 ? 4 : 2) * Math.exp(-(i * h) * (i * h) / 2);
        }
        return 0.5 + Math.signum(x) * sum * h / 3 / Math.sqrt(2 * Math.PI);
    }

    @Test
    public void vixRowOpensTheVixPageWithItsPrice() {
        Activity page = PbSdkTestSupport.walk(PbSdkTestSupport.home(), "分析", "VIX指数", "iVIX");
        assertNotNull(PbSdkTestSupport.shown(page, PbVixPortDetailFragment.class));
        PbSdkTestSupport.waitUntil("iVIX's price", () -> "18.20".equals(shownText(page, R.id.tv_detail_qhxh_now_price)));
    }
}
