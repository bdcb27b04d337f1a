package com.galrero.pbmobile.home;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.webkit.WebView;

import com.galrero.cloudtrade.PbConditionServer;
import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.conditionalorder.PbConditionOrderTest;
import com.galrero.pbmobile.trade.conditionalorder.PbConditionalOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.Finger;

import static com.galrero.pbmobile.trade.login.PbTradeLoginTest.loginFutures;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 止损止盈 and 条件单列表 in a futures detail page's menu open their web pages (no native head): each
 * fills the window, leads to the condition orders that list them, and its 返回 leaves it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbWebViewNoNativeTitleActivityTest {

    @Test
    public void stopProfitPageFromTheDetailMenuLeadsToTheOrdersAndBack() throws Exception {
        webPageFromTheDetailMenuLeadsToTheOrdersAndBack("止损止盈", "web0/modules/stopProfit/index.html");
    }

    @Test
    public void conditionListPageFromTheDetailMenuLeadsToTheOrdersAndBack() throws Exception {
        webPageFromTheDetailMenuLeadsToTheOrdersAndBack("条件单列表", "web0/modules/condition/index.html");
    }

    /**
     * Futures login and bind, Copper 2512, the head's menu, then its row: the web page it opens
     * fills the window and shows the module; its 条件单 opens the condition orders, whose
     * 我的条件单 lists them; back, and the page's 返回 closes it.
     */
    private static void webPageFromTheDetailMenuLeadsToTheOrdersAndBack(String row, String module) throws Exception {
        PbConditionServer.reset();
        PbConditionServer.start();  // where the shipped config center points
        loginFutures(RuntimeEnvironment.getApplication());
        PbConditionOrderTest.bindAfterLogin();
        PbSdkTestSupport.top().onBackPressed();  // back from the trade home
        Activity detail = PbSdkTestSupport.walk(PbSdkTestSupport.top(), "行情", "股票期权", "期货", "Copper 2512");
        PbSdkTestSupport.tap(detail, R.id.img_public_head_right_menu);
        Activity page = PbSdkTestSupport.walk(detail, row);
        assertEquals(PbWebViewNoNativeTitleActivity.class, page.getClass());
        PbSdkTestSupport.settle();
        WebView web = PbSdkTestSupport.webShown(page);
        View window = page.getWindow().getDecorView();
        assertTrue("the page fills the window: " + Finger.describe(web), web.getWidth() == window.getWidth() && web.getHeight() > window.getHeight() / 2);
        assertTrue(PbSdkTestSupport.pageShown(web).contains(module));

        Activity orders = PbSdkTestSupport.walk(page, "条件单", "我的条件单");
        assertEquals(PbConditionalOrderActivity.class, orders.getClass());
        PbSdkTestSupport.settle();
        assertTrue(orders.findViewById(R.id.pb_my_orders_recycler_view).isShown());
        orders.onBackPressed();
        PbSdkTestSupport.walk(PbSdkTestSupport.top(), "返回");
        assertTrue(page.isFinishing());
    }
}
