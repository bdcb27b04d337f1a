/*
 * A Robolectric test that walks from the SDK home through 我的 and 系统设置 to 更新码表. It checks the
 * loading dialog's text, then polls until the latest toast reports that every name table came
 * back, and finally expects the loading dialog to be closed.
 */
package com.galrero.pbmobile.settings;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** 系统设置 (我的): 更新码表 asks the quote server for its name table and says when all of it is back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbSystemSettingActivityTest {

    @Test
    public void nameTableUpdateEndsWithAllTablesBack() {
        Activity mine = PbSdkTestSupport.walk(PbSdkTestSupport.home(), "我的");
        PbSdkTestSupport.walk(PbSdkTestSupport.link(mine, "系统设置"), "更新码表");
        // The dialog is captured straight after the tap, so the same object can be checked for
        // closing once the toast shows.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("正在更新码表，可能耗时较长...", ((TextView) progress.findViewById(R.id.loading_text)).getText().toString());
        // The first argument only labels the wait. The lambda is checked again and again until a
        // toast with that exact text is the latest one.
        PbSdkTestSupport.waitUntil("服务器所有码表已返回", () -> "服务器所有码表已返回".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());
    }
}
