package com.galrero.pbmobile.trade.eligibility;

import android.app.Application;
import android.widget.TextView;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.rzrq.PbMarginTradeTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbMyEligibilityActivityTest {

    /** My eligibility: the logged-in account's risk assessment from the trade server. */
    @Test
    public void showsTheAccountsRiskAssessment() {
        Application app = RuntimeEnvironment.getApplication();
        PbMarginTradeTest.loginMargin(app);
        PbMyEligibilityActivity page = Robolectric.buildActivity(PbMyEligibilityActivity.class).setup().get();
        PbSdkTestSupport.settle();
        assertEquals("C4 积极型", ((TextView) page.findViewById(R.id.tv_test_result)).getText().toString());
        assertEquals("测评有效期至：20280301", ((TextView) page.findViewById(R.id.tv_deadline)).getText().toString());
        assertEquals(PbMyRiskTestPresenter.BTN_TEXT_WITH_RESULT,
                ((TextView) page.findViewById(R.id.pb_btn_btn_my_eligibility_test)).getText().toString());
    }
}
