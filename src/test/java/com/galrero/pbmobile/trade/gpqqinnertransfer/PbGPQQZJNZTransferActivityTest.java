package com.galrero.pbmobile.trade.gpqqinnertransfer;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.login.PbTradeLoginTest;
import com.galrero.tradeModule.PbTradeServer;

import start.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbGPQQZJNZTransferActivityTest {

    /** Types on the security keyboard the field opens, in its digit panel, digit keys as they are laid out; closes it with 完成. */
    private static void typeDigits(Application app, View field, String digits) {
        Finger.tap(field);
        View keyboard = shadowOf(app).getLatestPopupWindow().getContentView();
        Finger.tap(keyboard.findViewById(R.id.btn_number_mode));
        for (char c : digits.toCharArray()) {
            for (int k = 0; k < 10; k++) {
                TextView key = keyboard.findViewById(app.getResources().getIdentifier("btn_number_" + k, "id", app.getPackageName()));
                if (key.getText().toString().equals(String.valueOf(c))) {
                    Finger.tap(key);
                    break;
                }
            }
        }
        Finger.tap(keyboard.findViewById(R.id.btn_complete));
    }

    /** Stock-options inner transfer, from the options trade home's menu: money moves from the linked futures account to the options account, whose money the SDK home then shows. */
    @Test
    public void futuresMoneyMovesToTheOptionsAccount() {
        Application app = RuntimeEnvironment.getApplication();
        PbTradeLoginTest.loginOnPage(app, "6", "60001", "222222");
        Activity page = PbSdkTestSupport.link(PbSdkTestSupport.top(), "资金内转");
        PbSdkTestSupport.settle();
        assertEquals("80001", ((TextView) page.findViewById(R.id.tv_qhzh_value)).getText().toString());

        typeDigits(app, page.findViewById(R.id.pb_et_zhuan_ru_jin_e), "5000");
        typeDigits(app, page.findViewById(R.id.pb_et_qqmm), "222222");
        typeDigits(app, page.findViewById(R.id.pb_et_qhmm), "111111");
        Finger.tap(page.findViewById(R.id.btn_confirm_transfer));
        PbSdkTestSupport.settle();

        assertEquals(305000, PbTradeServer.get().accounts.get("60001").cash, 1e-6);
        assertEquals(995000, PbTradeServer.get().accounts.get("80001").cash, 1e-6);

        // back on the SDK home, the options account's money shows (the home asks for it every 5 s)
        page.onBackPressed();
        PbSdkTestSupport.top().onBackPressed();
        Activity home = PbSdkTestSupport.top();
        TextView assets = home.findViewById(R.id.pb_sdk_demo_account_assets_tv);
        PbSdkTestSupport.waitUntil("the home's money after the transfer", () -> assets.getText().toString().equals("305000.00元"));
        String fund = PbTradeLoginTest.texts(home.findViewById(R.id.pb_sdk_grid_view1));
        assertTrue(fund, fund.contains("305000.00元|可用保证金|"));
    }
}
