package com.zaldetro.app.activity.internetboss;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.HqModule.HqTestSupport;
import com.syvitix.androidCCZQ.R;
import com.syvitix.jyView.UIJyzhglViewEx;
import com.syvitix.jyViewV2.V2JyLoginTest;
import com.syvitix.jyViewV2.V2JyYzzzView;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.zaldetro.app.activity.messageCenter.CczqColumnListActivity;

import firmserver.FirmServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import start.Finger;

import static com.galrero.pbmobile.PbSdkTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mine page (the frame's 我的): its service icon's column list and back, its 设置 (the account settings) and 业务办理 (the trade centre's list); logged in from its own 登录, the client and his money from the counter; its jumps into the trade (positions, bank transfer, the credit tab); his panel opens personal information, the commission row his commission; 退出 ends the trade login. */
@RunWith(RobolectricTestRunner.class)
public class CczqMineActivityTest {

    private static UIViewBase current() {
        return tdxAppFuncs.getInstance().GetViewManage().GetCurView();
    }

    /** Taps a view of the page by a touch, then lets the main thread run. */
    private static void tap(View root, int id) {
        Finger.tap(root.findViewById(id));
        HqTestSupport.idle();
    }

    /** Back to 我的 as a user goes: the device's back key until the bottom bar shows, then the bar's 我的. */
    private static void backToMine(Activity host) {
        View window = host.getWindow().getDecorView();
        for (int i = 0; i < 3 && HqTestSupport.findText(window, "行情").getHeight() == 0; i++) {
            host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        Finger.tap(window.findViewWithTag("userCenter"));
        HqTestSupport.idle();
    }

    @Test
    public void showsTheTradeLoginsClientAndOpensPersonalInformation() throws Exception {
        FirmServer.start();
        FirmServer.reset();
        Activity host = HqTestSupport.start();
        View window = host.getWindow().getDecorView();
        // the frame's bottom item 我的 (run tag userCenter) opens the firm's mine page
        HqTestSupport.tap(window, "我的");
        UIViewBase page = current();
        assertTrue(String.valueOf(page), page instanceof CczqMineActivity);
        View root = page.GetShowView();
        // logged out: 登录, no client and no 退出
        assertTrue(root.findViewById(R.id.mineBtnLogin).isShown());
        assertFalse(root.findViewById(R.id.accountName).isShown());
        assertFalse(root.findViewById(R.id.mineBtnLogout).isShown());
        // its service icon opens the firm's column list, whose own back returns here
        tap(root, R.id.mine_iv_service);
        UIViewBase list = current();
        assertTrue(String.valueOf(list), list instanceof CczqColumnListActivity);
        tap(list.GetShowView(), R.id.titleImgLeft);
        assertSame(page, current());
        // 设置 opens the account settings (Setting: the logged-in accounts), left by the device's back key
        tap(root, R.id.mine_iv_setting);
        assertTrue(String.valueOf(current()), current() instanceof UIJyzhglViewEx);
        backToMine(host);
        assertSame(page, current());
        // 业务办理 opens the trade centre's list of the firm's services (YWBL)
        tap(root, R.id.cczq_rl_business_handling);
        assertNotNull(HqTestSupport.findText(current().GetShowView(), "第二联系人"));
        backToMine(host);
        assertSame(page, current());
        // its 登录 opens the trade login, where the account the firm knows as its client 1000001 logs in
        tap(root, R.id.mineBtnLogin);
        V2JyLoginTest.login(V2JyLoginTest.plain(), "123456");
        TextView name = root.findViewById(R.id.accountName);
        waitUntil("client name", () -> "张*".equals(name.getText().toString()));
        assertEquals("10****01", ((TextView) root.findViewById(R.id.accountNo)).getText().toString());
        TextView cash = root.findViewById(R.id.cashValue);
        waitUntil("money", () -> !"--".equals(cash.getText().toString()));
        // commission per ten thousand and financing rate from the client's service info, risk level icon from his assessment
        TextView commission = root.findViewById(R.id.commissionValue);
        waitUntil("commission", () -> "2.5".equals(commission.getText().toString()));
        assertEquals("6.66%", ((TextView) root.findViewById(R.id.interestRate)).getText().toString());
        waitUntil("risk level icon", () -> root.findViewById(R.id.accountTypeImg).getVisibility() == View.VISIBLE);
        // the client's panel and 退出 in place of 登录
        assertTrue(name.isShown());
        assertTrue(root.findViewById(R.id.mineBtnLogout).isShown());
        assertFalse(root.findViewById(R.id.mineBtnLogin).isShown());

        // its jumps into the trade: 我的持仓 the positions (Stock.ch), 我的现金 the bank transfer (Stock.yzzz),
        // 信用交易 the credit tab (Trade.Credit), whose 信用登录 asks for the credit login (host type 1)
        tap(root, R.id.stockLayout);
        assertNotNull(HqTestSupport.findText(current().GetShowView(), "证券代码:600000"));
        backToMine(host);
        tap(root, R.id.cashLayout);
        assertTrue(current() instanceof V2JyYzzzView);
        backToMine(host);
        tap(root, R.id.interestRateLayout);
        assertEquals("Trade.Credit", current().GetBaseItemInfo().mstrID);
        HqTestSupport.tap(window, "信用登录");
        assertEquals(1, (int) ReflectionHelpers.getField(current(), "mHostType"));
        backToMine(host);

        tap(root, R.id.cczq_rl_user_info);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(CczqIndividualInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1000001", next.getStringExtra("current_account_info"));
        tap(root, R.id.commissionLayout);
        assertEquals(CczqCommissionActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // 退出, confirmed, ends the trade login: 登录 again, the client's panel gone
        tap(root, R.id.mineBtnLogout);
        HqTestSupport.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("0", tdxJyInfo.mTdxJyInfoMan.QueryCurLoginStat(-1));
        waitUntil("logged out", () -> root.findViewById(R.id.mineBtnLogin).isShown());
        assertFalse(name.isShown());
        assertFalse(root.findViewById(R.id.mineBtnLogout).isShown());
    }
}
