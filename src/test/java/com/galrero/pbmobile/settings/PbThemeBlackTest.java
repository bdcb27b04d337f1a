package com.galrero.pbmobile.settings;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbCustomToggleButton;
import com.galrero.pbmobile.home.PbFirstMainActivity;
import com.galrero.pbmobile.search.PbStockSearchActivity;
import com.galrero.pbmobile.trade.PbTradeLeiXingActivity;
import com.galrero.pbmobile.trade.login.PbTradeLoginTest;
import com.galrero.pbmobile.trade.tradedetailpages.PbQQNewTradeOrderTest;
import com.galrero.tradeModule.PbTradeServer;
import com.galrero.uimanager.data.theme.PbThemeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import start.Finger;

import static com.galrero.pbmobile.hq.qiquan.PbNewQQSaiXuanActivityTest.contrast;
import static com.galrero.pbmobile.trade.tradedetailpages.PbNewTradeOrderTest.frames;
import static com.galrero.pbmobile.trade.login.PbTradeLoginTest.loginOnPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The dark theme (黑色, Theme_Black of pbres' PbThemeConfig.json): picked in the futures order page's
 * side menu it turns that page dark with readable words, and the order page opened after a new start
 * of the app too; 白色 turns it back. 跟随系统主题 switched on in night mode picks it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PbThemeBlackTest {

    /** From the SDK home as the README start opens it: a futures login, then 下单. */
    private static Activity orderPage() {
        Application app = RuntimeEnvironment.getApplication();
        loginOnPage(app, PbSdkTestSupport.home(null), "8", "80001", "111111");
        return PbSdkTestSupport.link(PbSdkTestSupport.top(), "下单");
    }

    /** 黑色 picked in the order page's menu, then the app started again (a new process): the SDK home. */
    private static Activity homeAfterBlackAndANewStart() {
        pickInTheMenu(orderPage(), "黑色");
        PbThemeManager.instance = null;
        return PbSdkTestSupport.home(null);
    }

    private static void pickInTheMenu(Activity order, String theme) {
        PbSdkTestSupport.tap(order, R.id.iv_menu);
        PbSdkTestSupport.walk(order, theme);
        Finger.touchAt(order.getWindow().getDecorView(), 40, 640);  // beside the menu: it closes
        PbSdkTestSupport.settle();
    }

    /** Whether the part of the page shows a dark ground; when it does, each word in it reads on the ground under it. */
    private static boolean dark(View part) {
        View root = part.getRootView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        Rect area = new Rect();
        assertTrue(part.getGlobalVisibleRect(area) && area.intersect(0, 0, shot.getWidth(), shot.getHeight()));
        boolean dark = contrast(most(shot, area), 0xFF000000) < 3; // luminance below 0.1
        List<String> unreadable = new ArrayList<>();
        Finger.firstShown(part, v -> {
            Rect at = new Rect();
            TextView t = v instanceof TextView ? (TextView) v : null;
            boolean hint = t != null && t.length() == 0;  // a field's hint stands for its words
            CharSequence words = t == null ? "" : hint ? t.getHint() : t.getText();
            int colour = t == null ? 0 : hint ? t.getCurrentHintTextColor() : t.getCurrentTextColor();
            if (dark && words != null && words.length() > 0 && v.getGlobalVisibleRect(at)
                    && at.intersect(area) && contrast(colour, most(shot, at)) < 3) {
                unreadable.add(words + " " + Integer.toHexString(colour) + " on " + Integer.toHexString(most(shot, at)));
            }
            return false;
        });
        assertTrue("unreadable: " + unreadable, unreadable.isEmpty());
        return dark;
    }

    private static boolean dark(Activity page) {
        return dark(page.getWindow().getDecorView());
    }

    /** The colour most of the area shows. */
    private static int most(Bitmap shot, Rect area) {
        Map<Integer, Integer> count = new HashMap<>();
        for (int x = area.left; x < area.right; x += 2) {
            for (int y = area.top; y < area.bottom; y += 2) {
                count.merge(shot.getPixel(x, y), 1, Integer::sum);
            }
        }
        return count.entrySet().stream().max(Map.Entry.comparingByValue()).get().getKey();
    }

    @Test
    public void blackFromTheOrderMenuDarkensThePagesStaysAfterANewStartAndWhiteTurnsBack() {
        Activity order = orderPage();
        assertTrue("white at first", !dark(order));
        pickInTheMenu(order, "黑色");
        assertTrue("the order page dark", dark(order));
        PbSdkTestSupport.tap(order, R.id.iv_menu);
        assertTrue("its menu dark", dark(order.findViewById(R.id.pb_newtrade_menu_view)));

        PbThemeManager.instance = null;  // the app started again: a new process
        order = orderPage();
        assertEquals("Theme_Black", PbThemeManager.getInstance().getCurrentThemeId());
        assertTrue("the order page dark after a new start", dark(order));
        pickInTheMenu(order, "白色");
        assertTrue("white again", !dark(order));
    }

    /** After 黑色: the trade home's query pages, then the quotes' 自选 and 股票, a contract's 更多 menu and its 设置 read on dark grounds. */
    @Test
    public void blackReadsOnTheTradeQueriesAndTheQuotes() {
        Activity order = orderPage();
        pickInTheMenu(order, "黑色");
        order.onBackPressed();  // back on the trade home
        for (String query : new String[]{"资金", "手机号管理", "自对冲设置", "银期转账"}) {
            Activity page = PbSdkTestSupport.link(PbSdkTestSupport.top(), query);
            PbSdkTestSupport.settle();
            View part = query.equals("银期转账") ? page.findViewById(R.id.pb_trade_transfer_indicator) : page.getWindow().getDecorView();
            assertTrue(query + " dark", dark(part));
            page.onBackPressed();
        }
        PbSdkTestSupport.top().onBackPressed();  // back on the SDK home
        Activity mine = PbSdkTestSupport.walk(PbSdkTestSupport.top(), "自选");
        assertTrue("自选 dark", dark(mine));
        mine.onBackPressed();
        assertTrue("股票 dark", dark(PbSdkTestSupport.walk(PbSdkTestSupport.top(), "行情", "股票期权", "股票")));
        PbSdkTestSupport.walk(PbSdkTestSupport.top(), "股票", "期货", "Copper 2512", "更多");
        assertTrue("更多 dark", dark(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        Activity menus = PbSdkTestSupport.walk(PbSdkTestSupport.top(), "设置");
        assertTrue("its 设置 dark", dark(menus.findViewById(R.id.pb_ll_selected)));
    }

    /** After 黑色: a contract's 闪电下单 (funds banner, order book, fields, keys, count keyboard, 完成) reads on its dark ground, and its 买 places an order. */
    @Test
    public void blackQuickTradeOfTheDetailPageReadsAndBuys() {
        Activity order = orderPage();
        pickInTheMenu(order, "黑色");
        order.onBackPressed();
        PbSdkTestSupport.top().onBackPressed();  // back on the SDK home
        Activity page = PbSdkTestSupport.walk(PbSdkTestSupport.top(), "行情", "股票期权", "期货", "Copper 2512");
        Finger.tap(PbSdkTestSupport.find(page.findViewById(R.id.bottom_menu_panel), "闪电下单"));
        PbSdkTestSupport.settle();
        Finger.tap(page.findViewById(R.id.trade_count));  // the fields take their frames, the count keyboard opens
        assertTrue("闪电下单 dark", dark(page));
        Finger.tap(page.findViewById(R.id.pb_next_setting));  // 完成
        Finger.tap(page.findViewById(R.id.buy_layout));
        PbSdkTestSupport.walk(PbSdkTestSupport.top(), "确认买入开仓");
        PbSdkTestSupport.settle();
        assertEquals(1, PbTradeServer.get().sessions.values().stream().mapToInt(s -> s.orders.size()).sum());
    }

    @Test
    @Config(qualifiers = "night")  // the system in night mode
    public void followSystemThemeInNightModePicksBlack() {
        Activity mine = PbSdkTestSupport.walk(PbSdkTestSupport.home(null), "我的");
        Activity page = PbSdkTestSupport.link(mine, "系统设置");
        Finger.tap(page.findViewById(R.id.pb_menu_self_system_theme));
        PbSdkTestSupport.settle();
        assertEquals("Theme_Black", PbThemeManager.getInstance().getCurrentThemeId());
        Finger.tap(page.findViewById(R.id.img_public_head_left_back));
        PbSdkTestSupport.top().onBackPressed();  // 我的 closes
        assertTrue("the quotes opened then are dark", dark(PbSdkTestSupport.walk(PbSdkTestSupport.top(), "行情")));
    }

    /** 黑色 kept at a new start: the options side reads (the SDK home, the quotes' menu, the search, the login, the order page's keys and quote, 备兑). */
    @Test
    public void theOptionsSideReadsInBlack() {
        Activity home = homeAfterBlackAndANewStart();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue("the home", dark(home));
        Activity quotes = PbSdkTestSupport.walk(home, "行情");
        PbSdkTestSupport.tap(quotes, R.id.img_public_head_right_myhq_setting);
        frames(quotes);
        assertTrue("the quotes' menu", dark(quotes.findViewById(R.id.pb_hq_setting_menu_drawer)));
        Finger.touchAt(quotes.getWindow().getDecorView(), 40, 640);
        PbSdkTestSupport.settle();
        Finger.tap(quotes.findViewById(R.id.img_public_head_right_search));
        Activity search = PbSdkTestSupport.next(PbStockSearchActivity.class);
        assertTrue("the search", dark(search));
        Finger.type((EditText) search.findViewById(R.id.edit_public_head_middle), "1000");
        PbSdkTestSupport.settle();
        assertTrue("the search typed", dark(search));
        search.onBackPressed();
        PbSdkTestSupport.top().onBackPressed();

        Activity login = PbSdkTestSupport.walk(PbSdkTestSupport.top(), "交易");
        Finger.tap(login.findViewById(R.id.rlayout_jiaoyileixing));
        Activity types = PbSdkTestSupport.next(PbTradeLeiXingActivity.class);
        assertTrue("the login types", dark(types));
        ListView list = types.findViewById(R.id.lv_jy_type);
        Finger.tap(list.getChildAt(((List<?>) types.getIntent().getSerializableExtra("LoginTypeList")).indexOf("6")));
        PbSdkTestSupport.top();
        assertTrue("the login", dark(login));
        Finger.type(login.findViewById(R.id.edit_zhanghu), "60001");
        PbTradeLoginTest.typePassword(app, login.findViewById(R.id.edit_mima), "222222");
        PbTradeLoginTest.tapLogin(login.findViewById(R.id.btn_trade_login));
        PbSdkTestSupport.next(PbFirstMainActivity.class).onBackPressed();
        Activity order = PbQQNewTradeOrderTest.orderPageOf10001001();
        assertTrue("price keys", dark(order.findViewById(R.id.ll_qq_price_operate_scope)));
        assertTrue("its quote", dark((View) order.findViewById(R.id.pb_jy_qq_xj_amount).getParent().getParent().getParent()));
        Finger.tap(order.findViewById(R.id.img_public_head_right_myhq_setting));
        frames(order);
        assertTrue("备兑", dark(PbSdkTestSupport.tap(order, R.id.pb_trade_slide_menu_bd)));
    }

    /** In night mode 跟随系统主题 in the quotes' menu turns the open quotes dark; K线样式's choices then read on both of its tabs. */
    @Test
    @Config(qualifiers = "night")
    public void followSystemThemeInTheQuotesMenuDarkensTheQuotes() {
        Activity quotes = PbSdkTestSupport.walk(PbSdkTestSupport.home(null), "行情");
        PbSdkTestSupport.tap(quotes, R.id.img_public_head_right_myhq_setting);
        frames(quotes);
        Finger.tap(PbSdkTestSupport.beside(quotes, "跟随系统主题", PbCustomToggleButton.class));
        frames(quotes);
        assertEquals("Theme_Black", PbThemeManager.getInstance().getCurrentThemeId());
        assertTrue("the quotes dark", dark(quotes));
        quotes.onBackPressed();
        Activity mine = PbSdkTestSupport.walk(PbSdkTestSupport.top(), "我的");
        Activity style = PbSdkTestSupport.walk(PbSdkTestSupport.link(mine, "系统设置"), "K线样式");
        assertTrue("K线样式", dark(style));
        PbSdkTestSupport.walk(style, "白色主题");
        assertTrue("K线样式's 白色主题", dark(style));
    }

    /** 黑色 kept at a new start: 我的 › 系统设置 › 涨跌对比设置, 站点选择's quote rows, then the 策略 tab's underlying, legs, figures and amount read. */
    @Test
    public void blackReadsOnTheChangeSettingAndTheStrategies() {
        Activity mine = PbSdkTestSupport.walk(homeAfterBlackAndANewStart(), "我的");
        Activity system = PbSdkTestSupport.link(mine, "系统设置");
        Activity change = PbSdkTestSupport.walk(system, "涨跌对比设置");
        assertTrue("涨跌设置", dark(change));
        change.onBackPressed();
        system.onBackPressed();
        Activity sites = PbSdkTestSupport.link(mine, "站点选择");
        assertTrue("选择行情站点", dark(sites.findViewById(R.id.choose_hq_port)));
        assertTrue("当前连接站点", dark((View) sites.findViewById(R.id.current_port).getParent()));
        sites.onBackPressed();
        mine.onBackPressed();
        Activity page = PbSdkTestSupport.walk(PbSdkTestSupport.top(), "策略");
        assertTrue("the underlying", dark(page.findViewById(R.id.ll_head)));
        PbSdkTestSupport.waitUntil("a leg", () -> PbSdkTestSupport.find(page.getWindow().getDecorView(), "价格 ") != null);
        assertTrue("a leg", dark((View) PbSdkTestSupport.find(page.getWindow().getDecorView(), "价格 ").getParent().getParent()));
        assertTrue("the figures", dark((View) page.findViewById(R.id.pb_strategy_fenxi_quanli_money).getParent().getParent()));
        assertTrue("the amount", dark(page.findViewById(R.id.trade)));
    }
}
