/*
 * A Robolectric test that edits the 自选 title columns on 标题设置. It removes 持仓量, adds it back from
 * the addable list and removes 成交量. It then taps back and polls the saved title settings until
 * their non-fixed names match. names() builds that comparison string from PbNewSelfDataManager,
 * leaving out fixed columns.
 */
package com.galrero.pbmobile.settings;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbMyTitleSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.Finger;

import static org.junit.Assert.assertTrue;

/** 标题设置, opened from 我的's system settings: a column taken off goes under 可添加抬头 and 返回 saves the rest. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbTitleSettingActivityTest {

    @Test
    public void columnTakenOffGoesUnderAddableAndIsSavedOnBack() {
        Activity mine = PbSdkTestSupport.walk(PbSdkTestSupport.home(), "我的");
        Activity page = PbSdkTestSupport.walk(PbSdkTestSupport.link(mine, "系统设置"), "标题设置"); // 自选's columns first
        View screen = page.getWindow().getDecorView();
        // Each row's delete and add buttons are found through the name label's parent, so the
        // label and its button must share one row layout.
        Finger.tap(((View) PbSdkTestSupport.find(screen, "持仓量").getParent()).findViewById(R.id.click_delete));
        TextView held = PbSdkTestSupport.find(screen, "持仓量");
        Finger.tap(((View) held.getParent()).findViewById(R.id.click_add)); // shown under 可添加抬头 now
        Finger.tap(((View) PbSdkTestSupport.find(screen, "成交量").getParent()).findViewById(R.id.click_delete));
        Finger.tap(page.findViewById(R.id.img_public_head_left_back));
        // The expected list puts the re-added 持仓量 after 涨幅 and 涨跌, and leaves out 成交量. Only
        // non-fixed columns are compared, so fixed ones may sit anywhere.
        PbSdkTestSupport.waitUntil("columns saved", () -> names().equals("[涨幅, 涨跌, 持仓量]"));
        assertTrue(page.isFinishing());
    }

    private static String names() {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (PbMyTitleSetting s : PbNewSelfDataManager.getInstance().getTitleSettingArray_DZ()) {
            // Fixed columns are skipped, so the page cannot remove them and they do not change the
            // result.
            if (!s.isFixed) names.add(s.name);
        }
        return names.toString();
    }
}
