/*
 * Drives the 屏蔽品种 page for the 上期所 market, reached through 我的 and 系统设置, by tapping switches found
 * beside their breed names, then goes back and searches 系统设置 for its count. The 系统设置 activity is
 * held from before the page opens, so its own view tree can still be searched after the page
 * closes.
 */
package com.galrero.pbmobile.settings;

import android.app.Activity;
import android.app.Application;
import android.widget.ToggleButton;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.Finger;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * 屏蔽品种 (from the SDK home's 我的, 系统设置): a market's breeds are blocked one by one or all at
 * once, and 系统设置 counts them on return.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbQHBlockBreedsActivityTest {

    @Test
    public void breedsBlockedByTheirSwitchesAreCountedOnSystemSettings() {
        Activity mine = PbSdkTestSupport.walk(PbSdkTestSupport.home(), "我的");
        Activity system = PbSdkTestSupport.link(mine, "系统设置");
        Activity page = PbSdkTestSupport.walk(system, "屏蔽品种", "上期所");
        ToggleButton all = PbSdkTestSupport.beside(page, "全部品种", ToggleButton.class);
        // Blocking one breed on its own leaves 全部品种 off, which the next assertion checks before
        // 全部品种 is used.
        Finger.tap(PbSdkTestSupport.beside(page, "铜", ToggleButton.class));
        assertFalse(all.isChecked());
        // Tapping 全部品种 afterwards switches other breeds on as well; 螺纹钢 is checked as one of them.
        Finger.tap(all);
        assertTrue(PbSdkTestSupport.beside(page, "螺纹钢", ToggleButton.class).isChecked());

        // Leaves by the header's back arrow, not 返回, and the count is then read from the kept 系统设置
        // page rather than from a newly opened one.
        Finger.tap(page.findViewById(R.id.img_public_head_left_back));
        PbSdkTestSupport.top();
        assertNotNull(PbSdkTestSupport.find(system.getWindow().getDecorView(), "已屏蔽2个"));
    }
}
