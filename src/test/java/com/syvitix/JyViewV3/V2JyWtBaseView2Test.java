package com.syvitix.JyViewV3;

import android.view.View;
import android.widget.EditText;

import com.syvitix.AndroidCore.ShadowRootView;
import com.syvitix.AndroidCore.ShadowUIViewBase;
import com.syvitix.AndroidCore.ShadowbaseContrlView;
import com.syvitix.AndroidCore.ShadowtdxAndroidCore;
import com.syvitix.AndroidCore.ShadowtdxSessionMgrProtocol;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.HqModule.HqTestSupport;
import com.syvitix.jyViewV2.V2JyLoginTest;
import com.syvitix.jyViewV2.V2JyMcCxViewTest;
import com.syvitix.tdxJniBridge.ShadowJIXCommon;
import com.syvitix.tdxJyInfo.tdxJyInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.syvitix.HqModule.HqTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A financing buy (the trade centre's 融资融券, the credit tab Trade.Credit, its 融资买入): the item asks
 * for the credit login (host type 1) first; the page offers to buy what the credit line left pays
 * for; the order goes with its credit kind, the shares come in
 * and the price is owed on the credit line while the cash stays; the credit queries (assets,
 * financing debts) show the debt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowtdxAndroidCore.class, ShadowUIViewBase.class, ShadowRootView.class, ShadowbaseContrlView.class,
        ShadowtdxSessionMgrProtocol.class, ShadowJIXCommon.class}, instrumentedPackages = {"com.syvitix", "softKeyboard", "tdx.com"})
public class V2JyWtBaseView2Test {

    @Test
    public void financingBuyIsOwedOnTheCreditLine() {
        HqTestSupport.start();
        V2JyLoginTest.menu("融资融券");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        HqTestSupport.tap(tdxAppFuncs.getInstance().getMainActivity().getWindow().getDecorView(), "融资买入");
        V2JyLoginTest.login(V2JyLoginTest.plain(), "123456");
        assertEquals("01", tdxJyInfo.mTdxJyInfoMan.QueryCurLoginStat(0) + tdxJyInfo.mTdxJyInfoMan.QueryCurLoginStat(1));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetShowView();
        V2JyLoginTest.type((EditText) root.findViewById(1), "600000");
        idle();
        V2JyLoginTest.type((EditText) root.findViewById(2), "10.50");
        idle();
        // the buyable amount of the credit line left (50000 yuan), not of the money (100000 yuan)
        assertEquals("可买 4700 股", HqTestSupport.findText(root, "可买").getText().toString());
        assertTrue(V2JyMcCxViewTest.order(root, "买入", "100").contains("您的申请已提交"));
        assertEquals("可买 4600 股", HqTestSupport.findText(root, "可买").getText().toString());
        String money = V2JyMcCxViewTest.query("资金查询");
        assertTrue(money, money.startsWith("资金余额:100000.00") && money.contains("融资负债:1020.00"));
        assertTrue(V2JyMcCxViewTest.query("持仓").contains("股份余额:1100"));
        String assets = V2JyMcCxViewTest.query("信用资产");
        assertTrue(assets, assets.contains("融资负债:1020.00  融资额度:50000.00  可用额度:48980.00"));
        String debts = V2JyMcCxViewTest.query("融资负债");
        assertTrue(debts, debts.contains("证券代码:600000") && debts.contains("成交数量:100  成交价格:10.20  融资负债:1020.00"));
    }
}
