package com.galrero.pbmobile.jgchoose;

import android.app.Application;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.pbkit.pbjg.PbJgManager;
import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import start.Finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The institution choice lists the supported institutions of PbJgConfig.json sorted by pinyin, and
 * picking one asks to download its configuration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbJgChooseActivityTest {

    @Test
    public void listsSupportedInstitutionsAndAsksBeforeSwitching() {
        // The SDK pages open after the startup has run (PbBaseActivity restarts the app otherwise).
        Application app = PbSdkTestSupport.startSdk(true);
        PbJgManager.getInstance().copyFromAsset(app);
        PbJgChooseActivity activity = Robolectric.buildActivity(PbJgChooseActivity.class).setup().get();

        ListView list = activity.findViewById(R.id.lv_jg_choose);
        // "停用期货" is not supported; the rest are sorted by pinyin: ceshi, yangli, yanshi.
        assertEquals(3, list.getAdapter().getCount());
        PbJgChooseEntity first = (PbJgChooseEntity) list.getAdapter().getItem(0);
        assertEquals("测试期货", first.getName());

        Finger.tap(list.getChildAt(1).findViewById(R.id.tv_jg_name));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView msg = dialog.findViewById(R.id.txt_msg);
        assertEquals("您已选择样例期货，是否确认下载对应配置文件？", msg.getText().toString());
    }
}
