package com.galrero.pbmobile.settings;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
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
        ToggleButton all = switchBeside(page, "全部品种");
        Finger.tap(switchBeside(page, "铜"));
        assertFalse(all.isChecked());
        Finger.tap(all);
        assertTrue(switchBeside(page, "螺纹钢").isChecked());

        Finger.tap(page.findViewById(R.id.img_public_head_left_back));
        PbSdkTestSupport.top();
        assertNotNull(PbSdkTestSupport.find(system.getWindow().getDecorView(), "已屏蔽2个"));
    }

    /** The switch in the row of the label the user reads. */
    private static ToggleButton switchBeside(Activity page, String label) {
        View text = PbSdkTestSupport.find(page.getWindow().getDecorView(), label);
        assertNotNull("no " + label, text);
        ViewGroup row = (ViewGroup) text.getParent();
        for (int i = 0; ; i++) {
            if (row.getChildAt(i) instanceof ToggleButton) return (ToggleButton) row.getChildAt(i);
        }
    }
}
