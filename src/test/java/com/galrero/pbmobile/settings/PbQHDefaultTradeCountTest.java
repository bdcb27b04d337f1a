package com.galrero.pbmobile.settings;

import android.app.Activity;
import android.app.Application;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.sdk.PbSDKHomeActivity;
import com.galrero.pbmobile.trade.tradedetailpages.PbTradeDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.Finger;

import static com.galrero.pbmobile.PbSdkTestSupport.settle;
import static com.galrero.pbmobile.trade.login.PbTradeLoginTest.loginOnPage;
import static org.junit.Assert.assertEquals;

/**
 * The default amount set for a futures variety in the trade settings (from the SDK home's 我的) is
 * what the order page starts with, opened from the futures trade menu after a login on the home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbQHDefaultTradeCountTest {

    @Test
    public void varietyAmountSetInSettingsReachesTheOrderPage() {
        Application app = RuntimeEnvironment.getApplication();
        PbSDKHomeActivity home = PbSdkTestSupport.home();
        Activity mine = PbSdkTestSupport.walk(home, "我的");
        PbMyTradeSettingActivity trade = (PbMyTradeSettingActivity) PbSdkTestSupport.link(mine, "交易设置");
        PbSdkTestSupport.walk(trade, "期货");
        Finger.tap(trade.findViewById(R.id.rl_qh_default_order_num));
        PbQHDefaultTradeCountActivity page = PbSdkTestSupport.next(PbQHDefaultTradeCountActivity.class);
        ListView varieties = page.findViewById(R.id.lv_jy_qh_variety);
        android.view.View rebar = varieties.getChildAt(1);
        assertEquals("螺纹钢", ((TextView) rebar.findViewById(R.id.tv_name)).getText().toString());
        Finger.type(rebar.findViewById(R.id.pb_qh_trade_account_edit), "3");
        // back to the SDK home, a futures login, and the futures trade menu's order page for rebar
        page.onBackPressed();
        trade.onBackPressed();
        mine.onBackPressed();
        PbSdkTestSupport.top();
        loginOnPage(app, home, "8", "80001", "111111");
        PbTradeDetailActivity order = (PbTradeDetailActivity) PbSdkTestSupport.link(PbSdkTestSupport.top(), "下单");
        Finger.tap(order.findViewById(R.id.tv_contract_name));
        PbSdkTestSupport.search("rb2601");
        settle();
        assertEquals("3", ((TextView) order.findViewById(R.id.edit_quantity)).getText().toString());
    }
}
