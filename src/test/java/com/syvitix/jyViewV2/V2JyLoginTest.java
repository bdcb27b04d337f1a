package com.syvitix.jyViewV2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.syvitix.AndroidCore.ShadowRootView;
import com.syvitix.AndroidCore.ShadowUIViewBase;
import com.syvitix.AndroidCore.ShadowbaseContrlView;
import com.syvitix.AndroidCore.ShadowtdxAndroidCore;
import com.syvitix.AndroidCore.ShadowtdxSessionMgrProtocol;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.HqModule.HqTestSupport;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.tdxJniBridge.ShadowJIXCommon;
import com.syvitix.tdxJyInfo.tdxJyInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.syvitix.HqModule.HqTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Trade login as the user does it: the trade centre's 登录 (view 1342242816) with plain (not certificate)
 * login chosen, account, password and the shown check code typed, the login button tapped. The
 * server replacement refuses a wrong password; the right one logs the account in. Then a buy on
 * the order page (the centre's 买入): code, price and amount typed, the order confirmed; the money it
 * takes lowers the amount the page offers to buy, and the queries show the new position, the fill,
 * the order and the money.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowtdxAndroidCore.class, ShadowUIViewBase.class, ShadowRootView.class, ShadowbaseContrlView.class,
        ShadowtdxSessionMgrProtocol.class, ShadowJIXCommon.class}, instrumentedPackages = {"com.syvitix", "softKeyboard", "tdx.com"})
public class V2JyLoginTest {

    /** An item of the trade centre tapped: the bottom bar's 交易 (from 行情, so that the centre shows afresh), then, a moment later (a row takes one tap in 200 ms), the item. */
    public static void menu(String title) {
        View root = tdxAppFuncs.getInstance().getMainActivity().getWindow().getDecorView();
        root.findViewWithTag("HQ").performClick();
        root.findViewWithTag("Trade").performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        HqTestSupport.tap(root, title);
    }

    /** The program started and the login page open from the trade centre's 登录, plain login chosen. */
    public static UIViewBase openLogin() {
        HqTestSupport.start();
        menu("登录");
        return plain();
    }

    /** The login page on screen, plain login chosen. */
    public static UIViewBase plain() {
        UIViewBase page = tdxAppFuncs.getInstance().GetViewManage().GetCurView();
        ((ViewGroup) page.GetShowView().findViewById(8202)).getChildAt(0).performClick();
        idle();
        ListView modes = HqTestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        modes.getAdapter().getView(1, null, modes).performClick();
        idle();
        return page;
    }

    /** The program started, the test account logged in from the trade centre's 登录, then the centre's item tapped: the page it opens. */
    public static UIViewBase loggedIn(String title) {
        login(openLogin(), "123456");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        menu(title);
        return tdxAppFuncs.getInstance().GetViewManage().GetCurView();
    }

    public static void login(UIViewBase page, String password) {
        login(page, "1000001", password);
    }

    public static void login(UIViewBase page, String account, String password) {
        View root = page.GetShowView();
        ((EditText) root.findViewById(8194)).setText(account);
        ((EditText) root.findViewById(8195)).setText(password);
        // the check code the page draws on its button
        ((EditText) root.findViewById(8197)).setText((String) ReflectionHelpers.getField(page, "mStrYzm"));
        HqTestSupport.find(root, tdxZdyTextView.class).performClick();
        idle();
    }

    @Test
    public void wrongPasswordIsRefusedRightOneLogsInAndBuys() {
        UIViewBase page = openLogin();
        login(page, "654321");
        assertEquals("0", tdxJyInfo.mTdxJyInfoMan.QueryCurLoginStat(-1));
        login(page, "123456");
        assertEquals("1", tdxJyInfo.mTdxJyInfoMan.QueryCurLoginStat(-1));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));

        menu("买入");
        View root = tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetShowView();
        ((EditText) root.findViewById(1)).setText("600000");
        idle();
        // the quote of the code: its name, and the ask price offered as the buy price
        assertEquals("浦发银行", HqTestSupport.findText(root, "浦发").getText().toString());
        assertEquals("10.21", ((EditText) root.findViewById(2)).getText().toString());
        ((EditText) root.findViewById(2)).setText("10.50");
        idle();
        assertEquals("可买 9500 股", HqTestSupport.findText(root, "可买").getText().toString());
        ((EditText) root.findViewById(3)).setText("100");
        HqTestSupport.findText(root, "买入").performClick();
        idle();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(2).performClick();
        idle();
        assertEquals("可买 9400 股", HqTestSupport.findText(root, "可买").getText().toString());
        // the filled buy in the queries: positions, fills, orders, money
        String positions = V2JyMcCxViewTest.query("持仓");
        assertTrue(positions, positions.contains("证券代码:600000") && positions.contains("股份余额:1100"));
        assertTrue(V2JyMcCxViewTest.query("当日成交").contains("成交价格:10.20  成交数量:100"));
        assertTrue(V2JyMcCxViewTest.query("当日委托").contains("委托价格:10.50  委托数量:100  状态:1"));
        assertTrue(V2JyMcCxViewTest.query("资金查询").startsWith("资金余额:98980.00"));
    }
}
