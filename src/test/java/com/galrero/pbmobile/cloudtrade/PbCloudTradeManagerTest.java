package com.galrero.pbmobile.cloudtrade;

import android.app.Application;
import android.app.Dialog;

import com.galrero.pbkit.dataloop.PbModuleCallbackImpl;
import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.settings.PbSystemSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.galrero.pbmobile.PbSdkTestSupport.settle;
import static com.galrero.pbmobile.trade.login.PbTradeLoginTest.texts;
import static org.junit.Assert.assertTrue;

/**
 * A condition order the trade module reports triggered (push 56303) shows as a notice over the
 * open page, with a button to its list; rows in other states are left out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbCloudTradeManagerTest {

    @Test
    public void triggeredConditionOrderPushShowsTheNotice() {
        PbSdkTestSupport.startSdk(true);
        Robolectric.buildActivity(PbSystemSettingActivity.class).setup();
        String rows = "{\"1\":\"0\",\"data\":[{\"7090\":\"1\",\"63\":\"rb2601\",\"7091\":\"5\",\"112\":\"1\",\"117\":\"0\"},"
                + "{\"7090\":\"3\",\"63\":\"cu2512\",\"7091\":\"2\",\"112\":\"0\",\"117\":\"0\"}]}";
        PbModuleCallbackImpl.getInstance().DataPush(90002, 0, 56303, 0, rows); // as the trade module pushes it
        settle();
        Dialog notice = ShadowDialog.getLatestDialog();
        String shown = texts(notice.getWindow().getDecorView());
        assertTrue(shown, shown.contains("cu2512的买开条件单2。") && !shown.contains("rb2601"));
        assertTrue(shown, ((android.widget.TextView) notice.findViewById(R.id.pb_notification_dialog_btn_pos)).getText().toString().equals("查看详情"));
    }
}
