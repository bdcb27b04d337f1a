package com.galrero.pbmobile.settings;

import android.app.Activity;
import android.app.Application;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import start.Finger;

import static com.galrero.pbmobile.trade.login.PbTradeLoginTest.loginFutures;
import static org.junit.Assert.assertEquals;

/**
 * 自动止损止盈价差参数 (the futures order page's menu, 预设止盈止损, 价差设置): each variety's 止损 and
 * 止盈 spreads typed on the price keyboard are kept after 返回, and 预设止盈止损 counts the varieties set.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbAutoPresetSpreadSettingActivityTest {

    @Test
    public void spreadsTypedForTwoVarietiesAreKeptAndCounted() {
        loginFutures(RuntimeEnvironment.getApplication());
        Activity order = PbSdkTestSupport.link(PbSdkTestSupport.top(), "下单");
        PbSdkTestSupport.settle();
        PbSdkTestSupport.tap(order, R.id.iv_menu);
        Activity preset = PbSdkTestSupport.walk(order, "预设止盈止损");
        Finger.tap(PbSdkTestSupport.beside(preset, "自动止损止盈", ToggleButton.class));
        Activity page = PbSdkTestSupport.walk(preset, "价差设置");

        Finger.tap(spreadOf(page, "铜", R.id.pb_spread_zs));
        keys("2", "0", "确定");
        Finger.tap(spreadOf(page, "螺纹钢", R.id.pb_spread_zy));
        keys("3", "0", "确定");

        PbSdkTestSupport.walk(page, "返回");
        preset = PbSdkTestSupport.top();
        assertEquals("已设置2个品种", PbSdkTestSupport.find(preset.findViewById(R.id.pb_preset_spread_setting), "已设置").getText().toString());
        page = PbSdkTestSupport.walk(preset, "价差设置");
        assertEquals("20", spreadOf(page, "铜", R.id.pb_spread_zs).getText().toString());
        assertEquals("30", spreadOf(page, "螺纹钢", R.id.pb_spread_zy).getText().toString());
    }

    @Test
    public void spreadTypedJustBeforeBackIsKept() {
        loginFutures(RuntimeEnvironment.getApplication());
        Activity order = PbSdkTestSupport.link(PbSdkTestSupport.top(), "下单");
        PbSdkTestSupport.settle();
        PbSdkTestSupport.tap(order, R.id.iv_menu);
        Activity preset = PbSdkTestSupport.walk(order, "预设止盈止损");
        Finger.tap(PbSdkTestSupport.beside(preset, "自动止损止盈", ToggleButton.class));
        Activity page = PbSdkTestSupport.walk(preset, "价差设置");

        Finger.tap(spreadOf(page, "铜", R.id.pb_spread_zs));
        for (String key : new String[]{"2", "0"}) {
            Finger.tap(PbSdkTestSupport.onTop(root -> PbSdkTestSupport.find(root, key)));
        }
        // the back key at once, before the field's check has waited its second: the keyboard closes, then the page
        back();
        back();
        page = PbSdkTestSupport.walk(PbSdkTestSupport.top(), "价差设置");
        assertEquals("20", spreadOf(page, "铜", R.id.pb_spread_zs).getText().toString());
    }

    /** The system back key, as the window on top gets it. */
    private static void back() {
        List<View> windows = Finger.windows();
        View top = windows.get(windows.size() - 1);
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The variety's field of the given id, in the row that reads its name. */
    private static EditText spreadOf(Activity page, String variety, int id) {
        View row = (View) PbSdkTestSupport.find(page.findViewById(R.id.lv_jy_qh_variety_container), variety).getParent();
        return row.findViewById(id);
    }

    /** Taps the keys of the price keyboard the field opened, one after another, then waits for its check. */
    private static void keys(String... keys) {
        for (String key : keys) {
            Finger.tap(PbSdkTestSupport.onTop(root -> PbSdkTestSupport.find(root, key)));
        }
        PbSdkTestSupport.settle();
    }
}
