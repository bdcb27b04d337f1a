package com.syvitix.SlidingMenu;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxFWRootView;
import com.syvitix.HqModule.HqTestSupport;
import com.syvitix.yht.UIYhtGrzxViewV2;
import com.syvitix.yht.UIYhtLoginViewEx;
import com.syvitix.yht.UIYhtXgmmView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import start.Finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The side menu from the start: 交易's top bar carries the tool Grzx (个人中心, 账户), which opens the menu, the
 * unified account's personal centre, over the content; a touch beside it closes it. Logged out it offers the
 * login, whose page logs in; logged in it shows the account and opens its pages, each with its title and back.
 */
@RunWith(RobolectricTestRunner.class)
public class SlidingMenuTest {
    @Test
    public void grzxToolOpensTheMenuWhoseRowsLogInAndOpenTheAccountsPages() {
        Activity a = HqTestSupport.start();
        View window = a.getWindow().getDecorView();
        HqTestSupport.tap(window, "交易");
        UIViewBase trade = tdxAppFuncs.getInstance().GetViewManage().GetCurView();
        // the trade centre's own entry (YHTLOGIN, an item without Tool): the same page, with its title and back
        HqTestSupport.tap(trade.GetShowView(), "统一账户登录");
        assertTrue(tdxAppFuncs.getInstance().GetViewManage().GetCurView() instanceof UIYhtLoginViewEx);
        titled("登录统一账号");
        Finger.tap((View) ReflectionHelpers.getField(tdxAppFuncs.getInstance().GetViewManage().GetTopBar(), "mBackBtn"));
        HqTestSupport.idle();
        assertSame(trade, tdxAppFuncs.getInstance().GetViewManage().GetCurView());
        View grzx = ReflectionHelpers.getField(tdxAppFuncs.getInstance().GetViewManage().GetTopBar(), "mYht");
        assertTrue(grzx.isShown());
        SlidingMenu sm = tdxFWRootView.getInstance().GetSlidingMenu();
        assertFalse(sm.isMenuShowing());

        Finger.tap(grzx);
        frames(sm);
        assertTrue(sm.isMenuShowing());
        assertTrue(sm.getMenu().getTag() instanceof UIYhtGrzxViewV2);
        assertEquals(0, ((View) sm.getMenu().getParent()).getLeft());
        Finger.touchAt(window, window.getWidth() - 10, window.getHeight() / 2);
        frames(sm);
        assertFalse(sm.isMenuShowing());

        // logged out: 登录 closes the menu and opens the unified account's login
        Finger.tap(grzx);
        frames(sm);
        assertNotNull(HqTestSupport.findText(sm.getMenu(), "未登录统一账号"));
        HqTestSupport.tap(sm.getMenu(), "登录");
        frames(sm);
        assertFalse(sm.isMenuShowing());
        View login = tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetShowView();
        assertTrue(tdxAppFuncs.getInstance().GetViewManage().GetCurView() instanceof UIYhtLoginViewEx);
        titled("登录统一账号");
        Finger.type((EditText) ReflectionHelpers.getField(tdxAppFuncs.getInstance().GetViewManage().GetCurView(), "mEditZh"), "13800138000");
        Finger.type((EditText) ReflectionHelpers.getField(tdxAppFuncs.getInstance().GetViewManage().GetCurView(), "mEditMm"), "yht123");
        HqTestSupport.tap(login, "登录");
        assertTrue(tdxAppFuncs.getInstance().GetMsgServiceManager().IsLoginOk());

        // logged in: the account, and 修改密码 opens its page
        Finger.tap(grzx);
        frames(sm);
        assertNotNull(HqTestSupport.findText(sm.getMenu(), "名称：测试用户"));
        HqTestSupport.tap(sm.getMenu(), "修改密码");
        frames(sm);
        assertFalse(sm.isMenuShowing());
        assertTrue(tdxAppFuncs.getInstance().GetViewManage().GetCurView() instanceof UIYhtXgmmView);
        titled("修改密码");
        Finger.tap((View) ReflectionHelpers.getField(tdxAppFuncs.getInstance().GetViewManage().GetTopBar(), "mBackBtn"));
        HqTestSupport.idle();
        assertSame(trade, tdxAppFuncs.getInstance().GetViewManage().GetCurView());
    }

    /** The page's own top bar: its title, and the back button shown. */
    private static void titled(String title) {
        View bar = tdxAppFuncs.getInstance().GetViewManage().GetTopBar().GetShowView();
        assertTrue(HqTestSupport.findText(bar, title).isShown());
        assertTrue(((View) ReflectionHelpers.getField(tdxAppFuncs.getInstance().GetViewManage().GetTopBar(), "mBackBtn")).isShown());
    }

    /** Runs the drawer's slide as the screen's frames would (each frame asks it to go on scrolling). */
    private static void frames(SlidingMenu sm) {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            sm.computeScroll();
        }
    }
}
