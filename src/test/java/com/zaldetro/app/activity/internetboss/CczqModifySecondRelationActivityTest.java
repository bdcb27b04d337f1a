package com.zaldetro.app.activity.internetboss;

import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syvitix.androidCCZQ.R;
import com.zaldetro.app.view.DialogHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.galrero.pbmobile.PbSdkTestSupport.waitUntil;
import static com.zaldetro.app.FirmTestSupport.client;
import static com.zaldetro.app.FirmTestSupport.login;
import static org.junit.Assert.assertEquals;

/** Account services: the second contact is read from the counter and changed there. */
@RunWith(RobolectricTestRunner.class)
public class CczqModifySecondRelationActivityTest {
    private CczqModifySecondRelationActivity activity;
    private EditText name;
    private EditText phone;

    private void open(String clientId) throws Exception {
        login(clientId);
        activity = Robolectric.buildActivity(CczqModifySecondRelationActivity.class).setup().get();
        name = activity.findViewById(R.id.cczq_id_second_relation_modify_name);
        phone = activity.findViewById(R.id.cczq_id_second_relation_modify_phone);
        waitUntil("contact from the counter", () -> !DialogHelp.isShowing());
    }

    private void save(String newName, String newPhone) {
        name.setText(newName);
        phone.setText(newPhone);
        activity.findViewById(R.id.cczq_id_second_relation_modify_save_btn).performClick();
    }

    private static JSONObject info(String clientId) {
        return client(clientId).getJSONObject("info");
    }

    @Test
    public void savedContactIsStoredByTheCounter() throws Exception {
        open("1000001");
        assertEquals("李四", name.getText().toString());
        assertEquals("13807310002", phone.getText().toString());
        assertEquals("配偶", ((TextView) activity.findViewById(R.id.cczq_id_second_relation_modify_relation)).getText().toString());
        save("赵六", "13807319999");
        waitUntil("counter update", () -> "赵六".equals(info("1000001").getString("sec_relation_name")));
        assertEquals("13807319999", info("1000001").getString("sec_relation_phone"));
        assertEquals("1", info("1000001").getString("socialral_type"));
    }

    @Test
    public void clientWithoutContactSeesNoRelationAndSavesOther() throws Exception {
        open("1000002");
        assertEquals("", ((TextView) activity.findViewById(R.id.cczq_id_second_relation_modify_relation)).getText().toString());
        save("赵六", "13807319999");
        waitUntil("counter update", () -> "赵六".equals(info("1000002").getString("sec_relation_name")));
        assertEquals("5", info("1000002").getString("socialral_type"));
    }

    @Test
    public void holderCannotBeHisOwnSecondContact() throws Exception {
        open("1000001");
        save("张三", "13807319999");
        waitUntil("refusal", () -> activity.getString(R.string.cczq_name_not_own).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("李四", info("1000001").getString("sec_relation_name"));
    }
}
