package com.galrero.pbmobile.trade.tradephonemanage;

import android.app.Application;
import android.view.View;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.login.PbTradeLoginTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The trade phone number, from the futures trade menu after a login on the SDK home. The SDK's
 * login takes the host app's phone and skips the SMS check that stores a trade phone number, so
 * the page tells that no number is associated and offers no change of it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbTradePhoneManageActivityTest {

    @Test
    public void noNumberIsAssociatedAfterAnSdkLogin() {
        PbTradeLoginTest.loginFutures(RuntimeEnvironment.getApplication());
        PbTradePhoneManageActivity page = (PbTradePhoneManageActivity) PbSdkTestSupport.link(PbSdkTestSupport.top(), "手机号管理");
        assertNotNull(PbSdkTestSupport.find(page.getWindow().getDecorView(), "未关联交易手机号码"));
        assertEquals(View.GONE, page.findViewById(R.id.flayout_content_main).getVisibility());
    }
}
