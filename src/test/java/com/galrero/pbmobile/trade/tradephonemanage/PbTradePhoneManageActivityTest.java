package com.galrero.pbmobile.trade.tradephonemanage;

import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.tradeModule.PbTradeServer;
import com.galrero.uimanager.data.PbGlobalData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import static com.galrero.pbmobile.PbSdkTestSupport.settle;
import static org.junit.Assert.assertEquals;

/**
 * The trade phone number: the page shows the stored number masked; a change verifies the current
 * number by SMS code, then the new one, and stores it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbTradePhoneManageActivityTest {

    private static void verify(PbTradePhoneManageActivity page, String phone) {
        page.findViewById(R.id.pb_phone_modify_get_code).performClick();
        settle();
        String code = null;
        for (Map.Entry<Integer, String[]> e : PbTradeServer.get().smsCodes.entrySet()) {
            if (e.getValue()[0].equals(phone)) code = e.getValue()[1];
        }
        ((EditText) page.findViewById(R.id.pb_phone_modify_code)).setText(code);
        page.findViewById(R.id.pb_phone_modify_confirm).performClick();
        settle();
    }

    @Test
    public void theNumberIsChangedAfterBothNumbersAreVerified() {
        PbSdkTestSupport.startSdk(true);
        PbGlobalData.getInstance().dealPhoneNumber("13800001111", "tradeLoginConfig", "SmsVerifyPhoneNum");
        PbTradePhoneManageActivity page = Robolectric.buildActivity(PbTradePhoneManageActivity.class).setup().get();
        assertEquals("138****1111", ((TextView) page.findViewById(R.id.pb_trade_phone_num)).getText().toString());

        page.findViewById(R.id.pb_trade_phone_btn_modify).performClick();
        verify(page, "13800001111");
        ((EditText) page.findViewById(R.id.pb_phone_modify_phone)).setText("13900002222");
        verify(page, "13900002222");
        assertEquals("139****2222", ((TextView) page.findViewById(R.id.pb_trade_phone_num)).getText().toString());
        String stored = PbPreferenceEngine.getInstance().getString("tradeLoginConfig", "SmsVerifyPhoneNum", "");
        assertEquals("13900002222", PbGlobalData.getInstance().dealPhoneNumber(stored, "tradeLoginConfig", "SmsVerifyPhoneNum"));
    }
}
