/*
 * Logs into futures from the SDK home, opens the order page through 下单 and taps its menu icon,
 * then gathers the guide picture from each shown window. Since findViewById yields at most one
 * view per window, the expected count of two means two separate shown guide windows. The test then
 * checks that both have a laid-out size and that closing one leaves the other up.
 */
package com.galrero.pbmobile.trade.tradedetailpages;

import android.app.Activity;
import android.view.View;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import start.Finger;

import static com.galrero.pbmobile.trade.login.PbTradeLoginTest.loginFutures;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The order page's side menu, opened the first time, shows its one-time guides (PbGuidePop) by 预设止盈止损 and 下单界面. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PbTradeDrawerGuideTest {

    @Test
    public void firstMenuOpenShowsTheGuidesAndATapClosesOne() {
        loginFutures(RuntimeEnvironment.getApplication());
        Activity order = PbSdkTestSupport.link(PbSdkTestSupport.top(), "下单");
        PbSdkTestSupport.tap(order, R.id.iv_menu);
        List<View> guides = new ArrayList<>();
        // The guides are searched across every window, not just the activity's view tree.
        for (View window : Finger.windows()) {
            View guide = window.findViewById(R.id.iv_guide);
            if (window.isShown() && guide != null) guides.add(guide);
        }
        assertEquals(2, guides.size());
        for (View guide : guides) {
            // A zero width or height would mean the guide's picture was never laid out.
            assertTrue("a guide without a picture: " + Finger.describe(guide), guide.getWidth() > 0 && guide.getHeight() > 0);
        }
        Finger.tap(guides.get(1));
        // Only the tapped guide goes away, so the two close independently.
        assertTrue(!guides.get(1).isShown() && guides.get(0).isShown());
    }
}
