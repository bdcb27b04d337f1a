/*
 * Starts the SDK and stores a cloud certify token, so that before the page opens the user is not a
 * visitor without a token. It then opens PbXingyeLoginActivity on the login index with the visitor
 * option set. A tap on the head's back icon must close the page and switch the register manager to
 * the visitor-without-token state.
 */
package com.galrero.pbmobile.register;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbGlobalData;

import net.minidev.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.Finger;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Leaving the register/login page (page 800020) from its index with the visitor choice on logs
 * in as a visitor: the cloud token is dropped and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbXingyeLoginActivityTest {

    @Test
    public void backOnTheLoginIndexLogsInAsVisitor() {
        Application app = PbSdkTestSupport.startSdk(true);
        JSONObject token = new JSONObject();
        token.put("token", "t-1");
        token.put("userId", "u-1");
        // The begin time is the current time in seconds, so the token counts from the moment the
        // test runs.
        token.put("tokenBeginTime", System.currentTimeMillis() / 1000);
        token.put("tokenActiveTime", 60);
        token.put("loginName", "13800000000");
        assertTrue(PbGlobalData.getInstance().setCloudCertifyTokenInfo(token, false));
        // This false baseline shows that the later true comes from the back tap and not from the
        // setup.
        assertFalse(PbRegisterManager.getInstance().isVisitorWithoutToken());

        Intent intent = new Intent(app, PbXingyeLoginActivity.class)
                .putExtra("url", "web0/modules/login/index").putExtra("bHaveVistorBtn", true);
        PbXingyeLoginActivity page = Robolectric.buildActivity(PbXingyeLoginActivity.class, intent).setup().get();
        // Runs the work that setup posted to the main looper before the page's state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());

        Finger.tap(page.findViewById(R.id.img_public_head_left_back));
        assertTrue(page.isFinishing());
        assertTrue(PbRegisterManager.getInstance().isVisitorWithoutToken());
    }
}
