/*
 * A Robolectric test that taps the 跟随系统主题 toggle on 系统设置 and leaves through the header back
 * button. It then opens the page again from the same 我的 activity and expects the toggle to be
 * checked, so the choice must outlive the first page instance.
 */
package com.galrero.pbmobile.settings;

import android.app.Activity;
import android.app.Application;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbCustomToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.Finger;

import static org.junit.Assert.assertTrue;

/** 系统设置's 跟随系统主题, opened from the SDK home's 我的: turned on, it reads on when the page is opened anew. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbSystemSettingThemeTest {

    @Test
    public void followSystemThemeTurnedOnReadsOnWhenReopened() {
        Activity mine = PbSdkTestSupport.walk(PbSdkTestSupport.home(), "我的");
        Activity page = PbSdkTestSupport.link(mine, "系统设置");
        Finger.tap(page.findViewById(R.id.pb_menu_self_system_theme));
        Finger.tap(page.findViewById(R.id.img_public_head_left_back));
        // This confirms the back button closed the first instance, so the check below reads a new
        // page.
        assertTrue(page.isFinishing());

        Activity again = PbSdkTestSupport.link(mine, "系统设置");
        assertTrue("跟随系统主题 reads off", ((PbCustomToggleButton) again.findViewById(R.id.pb_menu_self_system_theme)).isChecked());
    }
}
