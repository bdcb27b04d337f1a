package com.galrero.pbmobile.sharemanager;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * An H5 page that asks for a WeChat or QQ share directly (shareType "0"/"1"/"2") hands
 * PbShareManager only that bean, which adds no module: sharing it then does nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbShareManagerTest {

    @Test
    public void directWeChatShareWithAppIdDoesNothing() {
        PbShareDataInterface.WxDataBean wx = new PbShareDataInterface.WxDataBean();
        wx.appid = "wx123";
        PbShareManager manager = new PbShareManager();
        manager.setDatas(wx).shareImmediately();
        assertTrue(manager.mShareModules.isEmpty());
    }

    @Test
    public void systemShareBeanIsOffered() {
        PbShareManager manager = new PbShareManager();
        manager.setDatas(new PbShareDataInterface.SystemDataBean());
        assertEquals(1, manager.mShareModules.size());
    }
}
