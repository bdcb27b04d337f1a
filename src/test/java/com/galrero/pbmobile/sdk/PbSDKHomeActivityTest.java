package com.galrero.pbmobile.sdk;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrero.pbmobile.PbMobileApplication;
import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.sdk.utils.PbSdkData;
import com.galrero.pbmobile.startup.PbStartupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.Finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The firm's app opens the SDK home page the way CczqModuleHelp does; the page starts the SDK and
 * shows its fund, menu and list areas from the SDK's home config.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbSDKHomeActivityTest {

    @Test
    public void homeStartsTheSdkAndShowsItsAreas() {
        Application app = PbSdkTestSupport.freshProcess();
        Intent intent = new Intent(app, PbSDKHomeActivity.class);
        intent.putExtra("theme", "Theme_White");
        PbSDKHomeActivity activity = Robolectric.buildActivity(PbSDKHomeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The SDK was not started yet, so the page initialised it: the SDK's application holds the
        // host application and the startup screen was asked for.
        assertSame(app, PbMobileApplication.getInstance());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PbStartupActivity.class.getName(), started.getComponent().getClassName());
        View progress = activity.findViewById(R.id.progressBar);
        assertEquals(View.VISIBLE, progress.getVisibility());

        // The startup reports success: the areas are filled from pbSDKHomeRes/PbAggregatePageConfig.json.
        PbSdkData.getInstance().getSdkInitCallback().onSuccess(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, progress.getVisibility());
        GridView menu = activity.findViewById(R.id.pb_sdk_grid_view2);
        assertEquals(4, menu.getAdapter().getCount());
        View firstMenu = menu.getAdapter().getView(0, null, menu);
        assertEquals("行情", ((TextView) firstMenu.findViewById(R.id.pb_sdk_menu_tv)).getText().toString());
        GridView fund = activity.findViewById(R.id.pb_sdk_grid_view1);
        View firstFund = fund.getAdapter().getView(0, null, fund);
        assertEquals("--", ((TextView) firstFund.findViewById(R.id.pb_sdk_demo_value)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.pb_sdk_list);
        assertEquals(3, list.getAdapter().getItemCount());

        // No trade account is online: the login entry shows and the assets read "--".
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pb_sdk_demo_login_bt).getVisibility());
        assertEquals("--", ((TextView) activity.findViewById(R.id.pb_sdk_demo_account_assets_tv)).getText().toString());
    }

    @Test
    public void failedInitShowsTheErrorAndConfirmingClosesThePage() {
        Application app = PbSdkTestSupport.freshProcess();
        PbSDKHomeActivity activity = Robolectric.buildActivity(PbSDKHomeActivity.class,
                new Intent(app, PbSDKHomeActivity.class)).setup().get();
        PbSdkData.getInstance().getSdkInitCallback().onFailure("无可用网络,请检查网络!");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Finger.tap(dialog.findViewById(R.id.btn_pos));
        assertTrue(activity.isFinishing());
    }
}
