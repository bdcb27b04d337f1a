package com.zaldetro.app.activity.internetboss;

import android.app.Activity;
import android.app.Instrumentation;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.HqModule.HqTestSupport;
import com.syvitix.androidCCZQ.R;
import com.syvitix.jyView.UIJyzhglViewEx;
import com.syvitix.jyViewV2.V2JyLoginTest;
import com.syvitix.jyViewV2.V2JyYzzzView;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.zaldetro.app.FirmTestSupport;
import com.zaldetro.app.activity.messageCenter.CczqColumnListActivity;
import com.zaldetro.app.activity.messageCenter.CczqColumnMangerActivity;
import com.zaldetro.app.frame.eventbus.event.AccountInfoEvent;
import com.zaldetro.app.view.DialogHelp;

import firmserver.FirmServer;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import androidx.test.platform.app.InstrumentationRegistry;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import start.Finger;

import static com.galrero.pbmobile.PbSdkTestSupport.waitUntil;
import static com.zaldetro.app.FirmTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mine page (the frame's 我的): its service icon's column list and back, its 设置 (the account settings) and 业务办理 (the trade centre's list); logged in from its own 登录, the client and his money from the counter; its jumps into the trade (positions, bank transfer, the credit tab); his panel opens personal information, the commission row his commission; logged in, 栏目管理's 交易提醒 turns on and stays on; 退出 ends the trade login. */
@RunWith(RobolectricTestRunner.class)
public class CczqMineActivityTest {

    private static UIViewBase current() {
        return tdxAppFuncs.getInstance().GetViewManage().GetCurView();
    }

    /** Taps a view of the page by a touch (the pages finished before gone), then lets the main thread run. */
    private static void tap(View root, int id) {
        FirmTestSupport.tap(root.findViewById(id));
        HqTestSupport.idle();
    }

    /** Leaves a page by its back (a touch); the system then starts the frame below it again. */
    private static void leave(Activity page, int back, Activity host) {
        tap(page.getWindow().getDecorView(), back);
        assertTrue(page.isFinishing());
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        system.callActivityOnRestart(host);
        system.callActivityOnStart(host);
        system.callActivityOnResume(host);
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

    /** How many colours a view shows as drawn: a flat placeholder square has one, a picture with a word more. */
    private static int colours(View view) {
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        Set<Integer> seen = new HashSet<>();
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                seen.add(drawn.getPixel(x, y));
            }
        }
        return seen.size();
    }

    /** Hears the counter's answer on the credit account, as the mine page does (event 11). */
    public static class CreditAnswer {
        volatile String result;

        @Subscribe
        public void onEvent(AccountInfoEvent event) {
            if (AccountInfoEvent.ACCOUNT_CREDIT.equals(event.getCurType())) {
                result = event.getResult();
            }
        }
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
        // its 栏目管理 lists the firm's columns with captions, and a column's switch subscribes to it
        waitUntil("the column list loaded", () -> !DialogHelp.isShowing());
        // 系统公告's row: its unread count on the right, beside its name
        View row = ((ListView) list.GetShowView().findViewById(R.id.list_view)).getChildAt(0);
        int[] column = new int[2], unread = new int[2];
        row.findViewById(R.id.tv_title).getLocationInWindow(column);
        row.findViewById(R.id.tv_unread).getLocationInWindow(unread);
        assertTrue(unread[0] > column[0] + row.findViewById(R.id.tv_title).getWidth() && Math.abs(unread[1] - column[1]) < row.getHeight() / 2);
        tap(list.GetShowView(), R.id.bnt_setting);
        CczqColumnMangerActivity columns = next(host, CczqColumnMangerActivity.class);
        ListView rows = columns.findViewById(R.id.list_view);
        waitUntil("columns listed", () -> rows.getChildCount() == 3);
        assertEquals("投资资讯", ((TextView) rows.getChildAt(2).findViewById(R.id.tv_title)).getText().toString());
        assertTrue(HqTestSupport.findText(columns.getWindow().getDecorView(), "信用交易提醒").getWidth() > 0);
        // logged out, the trade switch's login cover lies over that switch only
        View cover = columns.findViewById(R.id.trade_bnt);
        View tradeSwitch = columns.findViewById(R.id.trade_switch);
        assertTrue(cover.isShown());
        assertEquals(tradeSwitch.getWidth() + "x" + tradeSwitch.getHeight(), cover.getWidth() + "x" + cover.getHeight());
        Finger.tap(rows.getChildAt(2).findViewById(R.id.view_Switch));
        waitUntil("subscribed", () -> FirmServer.state().getJSONObject("message").getJSONObject("subscribed").getJSONArray("").contains("3") && !DialogHelp.isShowing());
        leave(columns, R.id.titleImgLeft, host);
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
        CreditAnswer credit = new CreditAnswer();
        EventBus.getDefault().register(credit);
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
        // the commission's unit: a picture with 万 on it, not a flat grey square
        assertTrue(colours(root.findViewById(R.id.commissionValueWan)) > 2);
        // 天天盈's 昨日收益 and its value on one line in their third of the row
        TextView lastEarning = root.findViewById(R.id.dayDayIncrescenceValue);
        waitUntil("last earning", () -> "+0.51".equals(lastEarning.getText().toString()) && lastEarning.getLayout() != null);
        assertEquals(1, lastEarning.getLineCount());
        waitUntil("risk level icon", () -> root.findViewById(R.id.accountTypeImg).getVisibility() == View.VISIBLE);
        // he has no credit account ("8" and his client number): 信用账单 tells him so
        waitUntil("credit account asked", () -> credit.result != null);
        EventBus.getDefault().unregister(credit);
        tap(root, R.id.cczq_rl_account_bill);
        assertNotNull(HqTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您尚未开通信用账户"));
        HqTestSupport.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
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

        // 个人信息 shows his branch (开户营业部) from the counter
        tap(root, R.id.cczq_rl_user_info);
        CczqIndividualInfoActivity info = next(host, CczqIndividualInfoActivity.class);
        assertEquals("1000001", info.getIntent().getStringExtra("current_account_info"));
        TextView branch = info.findViewById(R.id.cczq_id_individual_info_company);
        waitUntil("branch", () -> "示例证券长沙营业部".equals(branch.getText().toString()));
        // his risk level ("3", 稳健型) as the picture the code picks for it, a word on a ground, not a flat square; the commission's 万
        View risk = info.findViewById(R.id.cczq_id_individual_info_risk_tag);
        waitUntil("risk level", () -> risk.getBackground() != null);
        assertSame(info.getResources().getDrawable(R.drawable.cczq_risk_level_4).getConstantState(), risk.getBackground().getConstantState());
        assertTrue(colours(risk) > 2);
        waitUntil("commission", () -> info.findViewById(R.id.commissionValueWan).isShown());
        assertTrue(colours(info.findViewById(R.id.commissionValueWan)) > 2);
        leave(info, R.id.titleImgLeft, host);
        tap(root, R.id.commissionLayout);
        assertEquals(CczqCommissionActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // logged in, 栏目管理's 交易提醒 switch turns his trade alert on, and shows it on when the page is opened again
        tap(root, R.id.mine_iv_service);
        waitUntil("the column list loaded", () -> !DialogHelp.isShowing());
        tap(current().GetShowView(), R.id.bnt_setting);
        CczqColumnMangerActivity alerts = next(host, CczqColumnMangerActivity.class);
        waitUntil("the switch usable", () -> alerts.findViewById(R.id.trade_switch).isEnabled() && !DialogHelp.isShowing());
        Finger.tap(alerts.findViewById(R.id.trade_switch));
        waitUntil("turned on", () -> ShadowDialog.getLatestDialog() != null && HqTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您已开启普通交易提醒，将于5分钟后生效") != null);
        HqTestSupport.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        leave(alerts, R.id.titleImgLeft, host);
        waitUntil("the column list loaded", () -> !DialogHelp.isShowing());
        tap(current().GetShowView(), R.id.bnt_setting);
        CczqColumnMangerActivity again = next(host, CczqColumnMangerActivity.class);
        waitUntil("still on", () -> ((Switch) again.findViewById(R.id.trade_switch)).isChecked());
        leave(again, R.id.titleImgLeft, host);
        tap(current().GetShowView(), R.id.titleImgLeft);
        assertSame(page, current());

        // 退出, confirmed, ends the trade login: 登录 again, the client's panel gone
        tap(root, R.id.mineBtnLogout);
        HqTestSupport.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("0", tdxJyInfo.mTdxJyInfoMan.QueryCurLoginStat(-1));
        waitUntil("logged out", () -> root.findViewById(R.id.mineBtnLogin).isShown());
        assertFalse(name.isShown());
        assertFalse(root.findViewById(R.id.mineBtnLogout).isShown());
    }
}
