package com.syvitix.jyViewV2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syvitix.AndroidCore.ShadowRootView;
import com.syvitix.AndroidCore.ShadowUIViewBase;
import com.syvitix.AndroidCore.ShadowbaseContrlView;
import com.syvitix.AndroidCore.ShadowtdxAndroidCore;
import com.syvitix.AndroidCore.ShadowtdxSessionMgrProtocol;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.HqModule.HqTestSupport;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.JyViewV3.UITdxZdyGuideViewJy;
import com.syvitix.javaControl.tdxImageButton;
import com.syvitix.tdxJniBridge.ShadowJIXCommon;
import com.syvitix.tdxJyInfo.tdxJyInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import start.Finger;

import static android.os.Looper.getMainLooper;
import static com.galrero.pbmobile.PbSdkTestSupport.waitUntil;
import static com.syvitix.HqModule.HqTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Trade login as the user does it: the trade centre's 登录 (view 1342242816) with plain (not certificate)
 * login chosen, account, password and (once a login was refused) the shown check code typed on the
 * page's keyboard, the login button tapped. The
 * server replacement refuses a wrong password; the right one logs the account in. Then a buy on
 * the order page (the centre's 买入): code, price and amount typed, the order confirmed; the money it
 * takes lowers the amount the page offers to buy, and the queries show the new position, the fill,
 * the order (its side and state in words). A new share is subscribed on its page (新股申购). A page's
 * password box takes the trade password for the page's request. The centre's 退出交易, confirmed,
 * logs the account out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowtdxAndroidCore.class, ShadowUIViewBase.class, ShadowRootView.class, ShadowbaseContrlView.class,
        ShadowtdxSessionMgrProtocol.class, ShadowJIXCommon.class}, instrumentedPackages = {"com.syvitix", "softKeyboard", "tdx.com"})
public class V2JyLoginTest {

    /**
     * An item of the trade centre tapped: back (the top bar's) from the pages over the centre, the
     * bottom bar's 交易 (from 行情, so that the centre shows afresh; the credit centre, opened over
     * it, has no bottom bar), then, a moment later (a row takes one tap in 200 ms), the item.
     */
    public static void menu(String title) {
        View root = tdxAppFuncs.getInstance().getMainActivity().getWindow().getDecorView();
        for (int i = 0; i < 3 && root.findViewWithTag("HQ").getHeight() == 0
                && !(tdxAppFuncs.getInstance().GetViewManage().GetCurView() instanceof UITdxZdyGuideViewJy); i++) {
            Finger.tap(HqTestSupport.find(tdxAppFuncs.getInstance().GetViewManage().GetTopBar().GetShowView(), tdxImageButton.class));
            idle();
        }
        if (root.findViewWithTag("HQ").getHeight() > 0) {
            Finger.tap(root.findViewWithTag("HQ"));
            Finger.tap(root.findViewWithTag("Trade"));
        }
        frames(root);
        HqTestSupport.tap(root, title);
        frames(root);
    }

    /**
     * The screen's frames for a second: each draw pass moves the scrolling views on (their
     * computeScroll), so the tab row settles and a tapped tab's page slides in.
     */
    private static void frames(View root) {
        for (int i = 0; i < 50; i++) {
            Finger.computeScroll(root);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        }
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
        Finger.tap(((ViewGroup) page.GetShowView().findViewById(8202)).getChildAt(0));
        idle();
        ListView modes = HqTestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        Finger.tap(modes.getChildAt(1));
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
        type((EditText) root.findViewById(8194), account);
        type((EditText) root.findViewById(8195), password);
        // the check code the page draws on its button, in the row it shows after a refused login
        if (root.findViewById(8197).getHeight() > 0) {
            type((EditText) root.findViewById(8197), (String) ReflectionHelpers.getField(page, "mStrYzm"));
        }
        Finger.tap(HqTestSupport.find(root, tdxZdyTextView.class));
        idle();
    }

    /**
     * Types as a user does: touches the field, then, where the page shows its own keyboard for it,
     * taps its keys (clearing the field first, switching between its digits and letters as needed);
     * else the text goes into the focused field.
     */
    public static void type(EditText field, String text) {
        if (!field.isFocused()) {
            Finger.tap(field);
        }
        View keyboard = Keyboard();
        if (keyboard == null) {
            Finger.type(field, text);
            return;
        }
        if (field.length() > 0) {
            HqTestSupport.tap(keyboard, "清空");
        }
        for (char c : text.toCharArray()) {
            TextView key = Key(keyboard, String.valueOf(c));
            for (String other : new String[]{"ABC", "123", "abc"}) {
                if (key == null && Key(keyboard, other) != null) {
                    Finger.tap(Key(keyboard, other));
                    key = Key(keyboard, String.valueOf(c));
                }
            }
            assertTrue("no key " + c + " on the keyboard: " + V2JyMcCxViewTest.texts(keyboard).replace('\n', ' '), key != null);
            Finger.tap(key);
        }
        assertEquals(text, field.getText().toString());
    }

    /** The app's keyboard on screen, else null. */
    private static View Keyboard() {
        View keyboard = null;
        for (View window : Finger.windows()) {
            if (window.isShown() && Key(window, "清空") != null) {
                keyboard = window;
            }
        }
        return keyboard;
    }

    /** Typing done: the keyboard's 确定, when one is shown (it hides the keyboard of a trade page's field). */
    public static void done() {
        if (Keyboard() != null) {
            Finger.tap(Key(Keyboard(), "确定"));
        }
    }

    /** The key of a keyboard reading the given text (the whole text). */
    private static TextView Key(View keyboard, String text) {
        if (keyboard instanceof TextView && ((TextView) keyboard).getText().toString().equals(text) && keyboard.isShown()) {
            return (TextView) keyboard;
        }
        for (int i = 0; keyboard instanceof ViewGroup && i < ((ViewGroup) keyboard).getChildCount(); i++) {
            TextView key = Key(((ViewGroup) keyboard).getChildAt(i), text);
            if (key != null) {
                return key;
            }
        }
        return null;
    }

    @Test
    public void wrongPasswordIsRefusedRightOneLogsInBuysSubscribesAndLogsOut() {
        UIViewBase page = openLogin();
        login(page, "654321");
        assertEquals("0", tdxJyInfo.mTdxJyInfoMan.QueryCurLoginStat(-1));
        View refusal = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(HqTestSupport.findText(refusal, "密码错误") != null);
        HqTestSupport.tap(refusal, "确定");
        login(page, "123456");
        assertEquals("1", tdxJyInfo.mTdxJyInfoMan.QueryCurLoginStat(-1));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));

        menu("买入");
        View root = tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetShowView();
        type((EditText) root.findViewById(1), "600000");
        idle();
        // the quote of the code: its name, and the ask price offered as the buy price
        assertEquals("浦发银行", HqTestSupport.findText(root, "浦发").getText().toString());
        assertEquals("10.21", ((EditText) root.findViewById(2)).getText().toString());
        type((EditText) root.findViewById(2), "10.50");
        idle();
        assertEquals("可买 9500 股", HqTestSupport.findText(root, "可买").getText().toString());
        assertTrue(V2JyMcCxViewTest.order(root, "买入", "100").contains("您的申请已提交"));
        assertEquals("可买 9400 股", HqTestSupport.findText(root, "可买").getText().toString());
        // the filled buy in the queries: positions, fills, orders
        String positions = V2JyMcCxViewTest.query("持仓");
        assertTrue(positions, positions.contains("证券代码:600000") && positions.contains("股份余额:1100"));
        assertTrue(V2JyMcCxViewTest.query("当日成交").contains("成交价格:10.20  成交数量:100"));
        assertTrue(V2JyMcCxViewTest.query("当日委托").contains("委托价格:10.50  委托数量:100  状态:已成"));

        // a new share (新股申购): its code offers the issue price and the subscription's limit; more is refused,
        // the subscription waits among today's orders and takes no money
        menu("新股申购");
        root = tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetShowView();
        type((EditText) root.findViewById(1), "732688");
        idle();
        assertEquals("新科申购", HqTestSupport.findText(root, "新科").getText().toString());
        assertEquals("15.60", ((EditText) root.findViewById(2)).getText().toString());
        assertEquals("可买 10000 股", HqTestSupport.findText(root, "可买").getText().toString());
        assertTrue(V2JyMcCxViewTest.order(root, "买入", "20000").contains("超过申购上限"));
        assertTrue(V2JyMcCxViewTest.order(root, "买入", "1000").contains("您的申请已提交"));
        assertTrue(V2JyMcCxViewTest.query("当日委托").contains("证券代码:732688  证券名称:新科申购  买卖标志:买入  委托价格:15.60  委托数量:1000  状态:已报"));
        assertTrue(V2JyMcCxViewTest.query("资金查询").startsWith("资金余额:98980.00"));

        // a page's password box (tdxOpenPwdDialog), the password typed: the page's request that names it
        // ("passwordstr", here a change of the trade password) carries it; the phone's storage does not hold it
        tdxAppFuncs funcs = tdxAppFuncs.getInstance();
        final String[] answer = new String[1];
        tdxModuleInterface.tdxActionResultListener listener = new tdxModuleInterface.tdxActionResultListener() {
            @Override
            public void actionResult(String result, String type, String info, Object param) {
                answer[0] = result;
            }
        };
        funcs.SetModuleActions("tdxOpenPwdDialog", "", listener);
        idle();
        View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(HqTestSupport.find(box, EditText.class), "123456");
        HqTestSupport.tap(box, "确定");
        funcs.SetModuleActions("SendJyData", "[\"FuncID_136\",\"[{\\\"F134\\\":\\\"passwordstr\\\"},{\\\"F137\\\":\\\"654321\\\"}]\",\"\",\"1\",\"0\",\"\"]", listener);
        waitUntil("the answer", () -> answer[0].startsWith("["));
        assertTrue(answer[0], answer[0].startsWith("[0,"));
        assertFalse(funcs.getMainActivity().getSharedPreferences("ZSHKJYMM", Context.MODE_PRIVATE).contains("JYPassword"));

        // 退出交易, confirmed: no trade account logged in
        menu("退出交易");
        HqTestSupport.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("0", tdxJyInfo.mTdxJyInfoMan.QueryCurLoginStat(-1));
    }
}

