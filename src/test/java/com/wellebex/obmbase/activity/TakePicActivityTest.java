package com.wellebex.obmbase.activity;

import android.content.Intent;
import android.widget.TextView;

import com.syvitix.HqModule.HqTestSupport;
import com.wellebex.obmbase.ObmPage;
import com.wellebex.obmbase.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TakePicActivityTest {

    /** The page asks for a photo of the ID card: 拍照 in the choice opens the camera page with its frame and prompt; 取消 closes it. */
    @Test
    public void photoChoiceOpensTheCameraPageWhichTheUserCancels() throws Exception {
        ObmPage page = new ObmPage();
        page.call("takePictures", "pic", new JSONObject().put("imageboxType", "0"));
        HqTestSupport.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
        Intent open = shadowOf(page.controller.get()).getNextStartedActivity();
        assertEquals(TakePicActivity.class.getName(), open.getComponent().getClassName());

        TakePicActivity camera = Robolectric.buildActivity(TakePicActivity.class, open).setup().get();
        assertEquals("请将身份证放置在取景框内", ((TextView) camera.findViewById(R.id.des)).getText().toString());
        assertTrue(camera.surfaceView.getHeight() > 0);
        HqTestSupport.tap(camera.getWindow().getDecorView(), "取消");
        assertTrue(camera.isFinishing());
    }
}
