/*
 * A Robolectric test that opens 画线显示 from 我的 and 系统设置, then finds the 委托线 label. It taps the
 * toggle in that label's row and reads the stored flag back from PbPreferenceEngine.
 */
package com.galrero.pbmobile.stockdetail;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.Finger;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** 画线显示, opened from 我的's system settings: a line's switch, beside its name, keeps the choice the charts read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbDetailDrawLineSettingActivityTest {

    @Test
    public void entrustLineTurnedOffBesideItsNameIsKept() {
        Activity mine = PbSdkTestSupport.walk(PbSdkTestSupport.home(), "我的");
        Activity page = PbSdkTestSupport.walk(PbSdkTestSupport.link(mine, "系统设置"), "画线显示");
        TextView label = PbSdkTestSupport.find(page.getWindow().getDecorView(), "委托线");
        assertNotNull("no label 委托线", label);
        // The toggle is looked up under the label's parent, so the lookup fails if the switch sits
        // outside the label's row.
        Finger.tap(((View) label.getParent()).findViewById(R.id.tg_wtline_show));
        // The lookup default is true, so the assertion passes only when false was actually written
        // under MySettingConfig.
        assertFalse(PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "PREF_KEY_IS_ENTRUST_LINE_SHOW", true));
    }
}
