/*
 * Checks the personal-info page of a stocks account end to end. The test logs in, opens the page
 * from the top activity's link, and waits for the page's worker thread to fill in the customer id.
 * It then passes the identity dialog, which enables the fields, types a new address and saves it.
 * Finally it waits until the server account's info holds the address and checks that the reloaded
 * page still shows it.
 */
package com.galrero.pbmobile.trade.personalinfo;

import android.app.Application;
import android.app.Dialog;
import android.widget.EditText;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.tradeModule.PbTradeServer;

import start.Finger;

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
        // The account is kept so the server-side info map can be polled after the save,
        // independent of what the page shows.
        PbTradeServer.Account account = PbTradeServer.get().sessions.get(cid).account;
        PbPersonalInfoActivity page = (PbPersonalInfoActivity) PbSdkTestSupport.link(PbSdkTestSupport.top(), "个人信息");
        // the page asks for the info on its own worker thread
        waitUntil("the account's info", () -> "10001".equals(((EditText) page.findViewById(R.id.et_customer_id)).getText().toString()));
        assertEquals("10001", ((EditText) page.findViewById(R.id.et_customer_id)).getText().toString());

        // Modify opens the identity dialog first, and the fields stay disabled until the dialog is
        // confirmed.
        Finger.tap(page.findViewById(R.id.btn_modify));
        Dialog verify = ShadowDialog.getLatestDialog();
        Finger.type(verify.findViewById(R.id.et_idcard_name), "Stock Tester");
        Finger.type(verify.findViewById(R.id.et_idcard_num), "110101199001011234");
        Finger.tap(verify.findViewById(R.id.btn_confirm));
        EditText address = page.findViewById(R.id.et_address);
        // Typing before the fields are enabled would be lost, so the test waits on the EditText's
        // enabled state.
        waitUntil("fields editable", address::isEnabled);
        Finger.type(address, "1 Test Road");
        Finger.tap(page.findViewById(R.id.btn_save));
        // Field "929" of the server account's info is where this test expects the saved address,
        // and the wait ends only once the server holds it.
        waitUntil("address saved", () -> "1 Test Road".equals(account.info.get("929")));
        settle();
        // Passing here means the reload after the save brought back the same text rather than
        // clearing the field.
        assertEquals("1 Test Road", address.getText().toString());
    }
}
