package com.galrero.pbmobile.trade.rzrq;

import android.app.Application;
import android.widget.TextView;

import com.galrero.hqunit.PbQuoteServer;
import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.sdk.option.PbProcResultCallback;
import com.galrero.pbmobile.sdk.option.PbTradeLoginDelegate;
import com.galrero.tradeModule.PbProductServer;
import com.galrero.tradeModule.PbTradeServer;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.sdk.PbKitSdkData;

import net.minidev.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import static com.galrero.pbmobile.PbSdkTestSupport.settle;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbMarginTradeTest {

    public static void loginMargin(Application app) {
        login(app, "5", "50001", "111111");
    }

    /** Logs in an account on the site node the login page hands over. */
    public static void login(Application app, String loginType, String account, String password) {
        PbTradeServer.reset();
        PbQuoteServer.reset();
        PbProductServer.reset();
        PbSdkTestSupport.startSdk(true);
        settle();
        final String[] result = new String[1];
        PbTradeLoginDelegate login = new PbTradeLoginDelegate(app).setLoginCallback(new PbProcResultCallback() {
            @Override
            public void onSuccess() {
                result[0] = "ok";
            }

            @Override
            public void onFailure(String failure) {
                result[0] = failure;
            }
        });
        // an SDK host's own login page: the replies reach the delegate through the login handle
        PbKitSdkData.getInstance().setUseCustomLoginPage(true);
        login.onPageShow();
        JSONObject node = new JSONObject();
        node.put("NodeName", "127.0.0.1");
        node.put("Port1", "7711");
        node.put("PushPort1", "7712");
        node.put("XWLB", "0"); // the site's seat group
        login.loginTrade(loginType, 0, node, new HashMap<>(), "", "0", account, password, false, "");
        PbSdkTestSupport.waitUntil("login answer", () -> result[0] != null);
        assertEquals("ok", result[0]);
    }

    @Test
    public void financedBuyThenCashRepayment() {
        Application app = RuntimeEnvironment.getApplication();
        loginMargin(app);
        // the order the margin buy page sends for a financed buy ('a') of 1000 PF Bank at 10.60
        PbJYDataManager.getInstance().Request_WT(-1, 0, 0, "SHA", "600000", 'a', '0', "1000", "10.60",
                "E500000001", "12345", 0, '0', "1");
        settle();

        pbRZRQXJHKActivity page = Robolectric.buildActivity(pbRZRQXJHKActivity.class).setup().get();
        settle();
        TextView debt = page.findViewById(R.id.pb_rz_xjhk_view_xh_value);
        // filled at the best ask (10.53): the whole amount is financed debt, the cash is untouched
        assertEquals(10530, Double.parseDouble(debt.getText().toString()), 1e-6);

        page.findViewById(R.id.pb_rz_xjhk_view_cw1).performClick(); // repay half
        page.findViewById(R.id.pb_rz_xjhk_view_bt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        settle();
        assertEquals(5265, Double.parseDouble(debt.getText().toString()), 1e-6);
        assertEquals(200000 - 5265, Double.parseDouble(((TextView) page.findViewById(R.id.pb_rz_xjhk_view_zj_value)).getText().toString()), 1e-6);
    }
}
