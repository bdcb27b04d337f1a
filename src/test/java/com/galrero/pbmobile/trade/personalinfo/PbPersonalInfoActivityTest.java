package com.galrero.pbmobile.trade.personalinfo;

import android.app.Application;
import android.app.Dialog;
import android.widget.EditText;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.tradeModule.PbTradeServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.galrero.pbmobile.trade.login.PbTradeLoginTest.login;
import static com.galrero.pbmobile.PbSdkTestSupport.settle;
import static com.galrero.pbmobile.PbSdkTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

/**
 * Personal info of a stocks account: the page shows what the server holds; after the identity
 * check the user edits the address, saves it on the server, and the page reloads it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbPersonalInfoActivityTest {

    @Test
    public void theAddressIsEditedAfterTheIdentityCheck() {
        Application app = RuntimeEnvironment.getApplication();
        int cid = login(app, "0", "10001");
        PbTradeServer.Account account = PbTradeServer.get().sessions.get(cid).account;
        PbPersonalInfoActivity page = (PbPersonalInfoActivity) PbSdkTestSupport.link(PbSdkTestSupport.top(), "个人信息");
        PbSdkTestSupport.settle();
        assertEquals("10001", ((EditText) page.findViewById(R.id.et_customer_id)).getText().toString());

        page.findViewById(R.id.btn_modify).performClick();
        Dialog verify = ShadowDialog.getLatestDialog();
        ((EditText) verify.findViewById(R.id.et_idcard_name)).setText("Stock Tester");
        ((EditText) verify.findViewById(R.id.et_idcard_num)).setText("110101199001011234");
        verify.findViewById(R.id.btn_confirm).performClick();
        EditText address = page.findViewById(R.id.et_address);
        waitUntil("fields editable", address::isEnabled);
        address.setText("1 Test Road");
        page.findViewById(R.id.btn_save).performClick();
        waitUntil("address saved", () -> "1 Test Road".equals(account.info.get("929")));
        settle();
        assertEquals("1 Test Road", address.getText().toString());
    }
}
