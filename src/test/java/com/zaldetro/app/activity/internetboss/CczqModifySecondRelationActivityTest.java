package com.zaldetro.app.activity.internetboss;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.syvitix.androidCCZQ.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import firmserver.FirmServer;

import static com.galrero.pbmobile.PbSdkTestSupport.waitUntil;
import static com.zaldetro.app.FirmTestSupport.login;
import static org.junit.Assert.assertEquals;

/** Account services: the second contact is read from the counter and changed there. */
@RunWith(RobolectricTestRunner.class)
public class CczqModifySecondRelationActivityTest {
    private CczqModifySecondRelationActivity activity;
    private EditText name;
    private EditText phone;

    @Before
    public void setUp() throws Exception {
        login("1000001");
        activity = Robolectric.buildActivity(CczqModifySecondRelationActivity.class).setup().get();
        name = activity.findViewById(R.id.cczq_id_second_relation_modify_name);
        phone = activity.findViewById(R.id.cczq_id_second_relation_modify_phone);
        waitUntil("contact from the counter", () -> "李四".equals(name.getText().toString()));
    }

    private JSONObject info() {
        return FirmServer.state().getJSONObject("clients").getJSONObject("1000001").getJSONObject("info");
    }

    @Test
    public void savedContactIsStoredByTheCounter() throws Exception {
        assertEquals("13807310002", phone.getText().toString());
        name.setText("赵六");
        phone.setText("13807319999");
        activity.findViewById(R.id.cczq_id_second_relation_modify_save_btn).performClick();
        waitUntil("counter update", () -> "赵六".equals(info().getString("sec_relation_name")));
        assertEquals("13807319999", info().getString("sec_relation_phone"));
    }

    @Test
    public void holderCannotBeHisOwnSecondContact() throws Exception {
        name.setText("张三");
        activity.findViewById(R.id.cczq_id_second_relation_modify_save_btn).performClick();
        waitUntil("refusal", () -> activity.getString(R.string.cczq_name_not_own).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("李四", info().getString("sec_relation_name"));
    }
}
