package com.zaldetro.app.activity.internetboss;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.HqModule.HqTestSupport;
import com.syvitix.androidCCZQ.R;
import com.syvitix.jyViewV2.V2JyLoginTest;
import com.syvitix.jyViewV2.V2JyYzzzView;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.zaldetro.app.activity.messageCenter.CczqColumnListActivity;

import firmserver.FirmServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static com.galrero.pbmobile.PbSdkTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mine page (the frame's 我的): its service icon's column list and back; logged in from its own 登录, the client and his money from the counter; its jumps into the trade (positions, bank transfer, the credit tab); his panel opens personal information; 退出 ends the trade login. */
@RunWith(RobolectricTestRunner.class)
public class CczqMineActivityTest {

    @Test
    public void showsTheTradeLoginsClientAndOpensPersonalInformation() throws Exception {
        FirmServer.start();
        FirmServer.reset();
        Activity host = HqTestSupport.start();
        // the frame's bottom item 我的 (run tag userCenter) opens the firm's mine page
        HqTestSupport.tap(host.getWindow().getDecorView(), "我的");
        UIViewBase page = tdxAppFuncs.getInstance().GetViewManage().GetCurView();
        assertTrue(String.valueOf(page), page instanceof CczqMineActivity);
        View root = page.GetShowView();
        // its service icon opens the firm's column list, whose own back returns here
        root.findViewById(R.id.mine_iv_service).performClick();
        HqTestSupport.idle();
        UIViewBase list = tdxAppFuncs.getInstance().GetViewManage().GetCurView();
        assertTrue(String.valueOf(list), list instanceof CczqColumnListActivity);
        list.GetShowView().findViewById(R.id.titleImgLeft).performClick();
        HqTestSupport.idle();
        assertSame(page, tdxAppFuncs.getInstance().GetViewManage().GetCurView());
        // its 登录 opens the trade login, where the account the firm knows as its client 1000001 logs in
        root.findViewById(R.id.mineBtnLogin).performClick();
        HqTestSupport.idle();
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

        // its jumps into the trade: 我的持仓 the positions (Stock.ch), 我的现金 the bank transfer (Stock.yzzz),
        // 信用交易 the credit tab (Trade.Credit), whose 信用登录 asks for the credit login (host type 1)
        root.findViewById(R.id.stockLayout).performClick();
        HqTestSupport.idle();
        assertNotNull(HqTestSupport.findText(tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetShowView(), "证券代码:600000"));
        root.findViewById(R.id.cashLayout).performClick();
        HqTestSupport.idle();
        assertTrue(tdxAppFuncs.getInstance().GetViewManage().GetCurView() instanceof V2JyYzzzView);
        root.findViewById(R.id.interestRateLayout).performClick();
        HqTestSupport.idle();
        assertEquals("Trade.Credit", tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetBaseItemInfo().mstrID);
        HqTestSupport.tap(host.getWindow().getDecorView(), "信用登录");
        assertEquals(1, (int) ReflectionHelpers.getField(tdxAppFuncs.getInstance().GetViewManage().GetCurView(), "mHostType"));

        root.findViewById(R.id.cczq_rl_user_info).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(CczqIndividualInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1000001", next.getStringExtra("current_account_info"));

        // 退出, confirmed, ends the trade login
        root.findViewById(R.id.mineBtnLogout).performClick();
        HqTestSupport.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("0", tdxJyInfo.mTdxJyInfoMan.QueryCurLoginStat(-1));
    }
}
