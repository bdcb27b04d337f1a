/*
 * Logs into a futures account, opens the order page for cu2512, and opens the count keyboard popup
 * from the quantity field. From the keyboard's setting key it goes to the keyboard settings page.
 * A count typed there beside the first quick key must show on the keyboard's first count key once
 * the page is left with 返回.
 */
package com.galrero.pbmobile.trade;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.Finger;

import static com.galrero.pbmobile.trade.login.PbTradeLoginTest.loginFutures;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 设置 of the futures order page's count keyboard: each switch is named by the kind of quick order
 * it picks, and a count typed beside a quick key shows on that key after 返回.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbQHTradeKeyBoradSettingActivityTest {

    @Test
    public void countTypedBesideTheFirstKeyShowsOnTheKeyboardAfterBack() {
        Application app = RuntimeEnvironment.getApplication();
        loginFutures(app);
        Activity order = PbSdkTestSupport.link(PbSdkTestSupport.top(), "下单");
        Finger.tap(order.findViewById(R.id.tv_contract_name));
        PbSdkTestSupport.search("cu2512");
        Finger.tap(order.findViewById(R.id.edit_quantity));
        // The keyboard is the latest popup window, and its content view is kept so the final check
        // reads this same view after returning.
        View board = shadowOf(app).getLatestPopupWindow().getContentView();
        Finger.tap(board.findViewById(R.id.pb_key_setting));
        Activity page = PbSdkTestSupport.next(PbQHTradeKeyBoradSettingActivity.class);

        // Each switch label is looked up with an image view beside it; only the first quick key's
        // count is changed afterwards.
        PbSdkTestSupport.beside(page, "按固定手数下单", ImageView.class);
        PbSdkTestSupport.beside(page, "按仓位比例下单", ImageView.class);
        Finger.type(PbSdkTestSupport.beside(page, "快捷键一", EditText.class), "7");
        PbSdkTestSupport.walk(page, "返回");
        PbSdkTestSupport.top();
        // The typed 7 shows with the unit after it, as "7手".
        assertEquals("7手", ((TextView) board.findViewById(R.id.btn_count_first)).getText().toString());
    }
}
