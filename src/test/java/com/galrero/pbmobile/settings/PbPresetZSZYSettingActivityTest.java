package com.galrero.pbmobile.settings;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.Finger;

import static com.galrero.pbmobile.trade.login.PbTradeLoginTest.loginFutures;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * 预设止盈止损, from the futures order page's side menu after a futures login: each row shows its
 * name and current choice, a choice picked in 止损策略's and 委托价格's windows shows in the row, and
 * 自动止损止盈 switched on is still on after 返回 and reopening.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbPresetZSZYSettingActivityTest {

    @Test
    public void choicesPickedShowInTheirRowsAndTheAutoSwitchStaysOn() {
        loginFutures(RuntimeEnvironment.getApplication());
        Activity order = PbSdkTestSupport.link(PbSdkTestSupport.top(), "下单");
        PbSdkTestSupport.tap(order, R.id.iv_menu);  // the menu icon opens the side menu
        Activity page = PbSdkTestSupport.walk(order, "预设止盈止损");
        assertEquals("开仓均价", choiceOf(page, "基准价"));
        assertEquals("价差止损", choiceOf(page, "止损策略"));
        assertEquals("对手价", choiceOf(page, "委托价格"));
        assertEquals("已设置0个品种", choiceOf(page, "价差设置"));

        PbSdkTestSupport.walk(page, "止损策略", "回撤/反弹平仓(浮动止损)");
        PbSdkTestSupport.walk(page, "委托价格", "停板价");
        assertEquals("回撤/反弹平仓(浮动止损)", choiceOf(page, "止损策略"));
        assertEquals("停板价", choiceOf(page, "委托价格"));
        Finger.tap(PbSdkTestSupport.beside(page, "自动止损止盈", ToggleButton.class));

        PbSdkTestSupport.walk(page, "返回");
        page = PbSdkTestSupport.walk(PbSdkTestSupport.top(), "预设止盈止损");  // the side menu is still open
        assertTrue(PbSdkTestSupport.beside(page, "自动止损止盈", ToggleButton.class).isChecked());
        assertTrue(PbPresetZSZYSettingActivity.isAutoZSZYOpen());
    }

    /** The current choice shown in the row of the name. */
    private static String choiceOf(Activity page, String name) {
        TextView label = PbSdkTestSupport.find(page.getWindow().getDecorView(), name);
        assertNotNull("no row " + name, label);
        View row = (View) label.getParent();
        View choice = Finger.firstShown(row, v -> v.getId() == R.id.pb_choice_tv);
        assertNotNull("no choice shown beside " + name, choice);
        return ((TextView) choice).getText().toString();
    }
}
