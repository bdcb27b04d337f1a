package com.galrero.pbmobile.trade;

import android.app.Activity;
import android.app.Application;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.ToggleButton;

import androidx.drawerlayout.widget.DrawerLayout;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.Finger;

import static com.galrero.pbmobile.trade.login.PbTradeLoginTest.loginFutures;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The futures order page's side menu, opened by its menu icon after a futures login: each row shows
 * its name and choices; 传统下单 picked there turns the order page to the traditional style (开仓/平仓
 * choice, no 平仓 key), which stays after the menu is closed and opened again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbTradeDrawerMenuTest {

    @Test
    public void rowsShowTheirNamesAndTraditionalStylePickedStays() {
        loginFutures(RuntimeEnvironment.getApplication());
        Activity order = PbSdkTestSupport.link(PbSdkTestSupport.top(), "下单");
        PbSdkTestSupport.tap(order, R.id.iv_menu);
        for (String name : new String[]{"预设止盈止损", "下单界面", "三键下单", "我的条件单", "界面主题", "白色", "黑色"}) {
            assertNotNull("no row or choice " + name, PbSdkTestSupport.find(order.getWindow().getDecorView(), name));
        }
        PbSdkTestSupport.beside(order, "指纹登录", ToggleButton.class);
        assertTrue("三键下单 at first", order.findViewById(R.id.rl_btn_close).isShown());

        PbSdkTestSupport.walk(order, "传统下单");
        assertTrue("开仓/平仓 shown", order.findViewById(R.id.rl_transaction_type).isShown());
        assertFalse("no 平仓 key", order.findViewById(R.id.rl_btn_close).isShown());

        DrawerLayout drawer = order.findViewById(R.id.drawer_layout);
        Finger.touchAt(order.getWindow().getDecorView(), 40, 640);  // beside the menu: it closes
        assertFalse(drawer.isDrawerOpen(Gravity.END));
        PbSdkTestSupport.tap(order, R.id.iv_menu);
        assertTrue("传统下单 still picked", ((RadioButton) PbSdkTestSupport.find(order.getWindow().getDecorView(), "传统下单")).isChecked());
        assertTrue(order.findViewById(R.id.rl_transaction_type).isShown());
    }
}
