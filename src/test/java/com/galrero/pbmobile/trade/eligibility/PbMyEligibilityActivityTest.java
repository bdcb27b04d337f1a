/*
 * Logs in to stock account 10001, opens 我的权限 from the trade home's menu, and checks the risk
 * level, the expiry line and the test button's text as the trade server's answer fills them in.
 */
package com.galrero.pbmobile.trade.eligibility;

import android.app.Application;
import android.widget.TextView;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.login.PbTradeLoginTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbMyEligibilityActivityTest {

    /** My eligibility, from the stock trade home's menu after a login from the SDK home: the account's risk assessment from the trade server. */
    @Test
    public void showsTheAccountsRiskAssessment() {
        Application app = RuntimeEnvironment.getApplication();
        PbTradeLoginTest.login(app, "0", "10001");
        // Relies on the login having left the stock trade home on top; link follows its 我的权限
        // entry.
        PbMyEligibilityActivity page = (PbMyEligibilityActivity) PbSdkTestSupport.link(PbSdkTestSupport.top(), "我的权限");
        // Lets the server's answer arrive before the text views are read.
        PbSdkTestSupport.settle();
        assertEquals("C4 积极型", ((TextView) page.findViewById(R.id.tv_test_result)).getText().toString());
        assertEquals("测评有效期至：20280301", ((TextView) page.findViewById(R.id.tv_deadline)).getText().toString());
        // The button shows the presenter's text for an account that already has a result, not its
        // text for a first test.
        assertEquals(PbMyRiskTestPresenter.BTN_TEXT_WITH_RESULT,
                ((TextView) page.findViewById(R.id.pb_btn_btn_my_eligibility_test)).getText().toString());
    }
}
