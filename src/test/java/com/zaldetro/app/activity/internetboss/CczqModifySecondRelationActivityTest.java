/*
 * Drives client 1000002, who has no second contact on record, from the mine page through personal
 * information to the second-contact editor. It types a phone once and then two names, saving after
 * each: the first is refused with the cczq_name_not_own toast and nothing reaches the counter,
 * while the second is stored with that phone and relation type 5. The checks read the client's
 * "info" JSON from the test server, fetched once before saving.
 */
package com.zaldetro.app.activity.internetboss;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syvitix.androidCCZQ.R;
import com.zaldetro.app.view.DialogHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import start.Finger;

import static com.galrero.pbmobile.PbSdkTestSupport.waitUntil;
import static com.zaldetro.app.FirmTestSupport.client;
import static com.zaldetro.app.FirmTestSupport.minePage;
import static com.zaldetro.app.FirmTestSupport.next;
import static com.zaldetro.app.FirmTestSupport.tap;
import static org.junit.Assert.assertEquals;

/** Account services: the second contact is read from the counter and changed there. */
@RunWith(RobolectricTestRunner.class)
public class CczqModifySecondRelationActivityTest {

    @Test
    public void clientWithoutContactSetsOneButNotHimself() throws Exception {
        // mine page, his panel (personal information), the second contact's row
        View mine = minePage("1000002");
        // Tapping the user-info row starts the personal information activity, and next() takes it
        // from the mine page's activity.
        tap(mine.findViewById(R.id.cczq_rl_user_info));
        CczqIndividualInfoActivity info = next((Activity) mine.getContext(), CczqIndividualInfoActivity.class);
        TextView branch = info.findViewById(R.id.cczq_id_individual_info_company);
        // The branch name appearing shows the counter's answer has arrived before the modify link
        // is tapped.
        waitUntil("his information and branch from the counter", () -> "示例证券长沙营业部".equals(branch.getText().toString()));
        tap(info.findViewById(R.id.cczq_id_individual_info_second_relation_modify));
        CczqModifySecondRelationActivity activity = next(info, CczqModifySecondRelationActivity.class);
        // The editor shows a dialog while it fetches the contact; once the dialog closes, the
        // fields hold the counter's values.
        waitUntil("contact from the counter", () -> !DialogHelp.isShowing());
        // he has none: no relation is offered as if chosen
        assertEquals("", ((TextView) activity.findViewById(R.id.cczq_id_second_relation_modify_relation)).getText().toString());
        EditText name = activity.findViewById(R.id.cczq_id_second_relation_modify_name);
        // The phone is typed once and kept for both save attempts, so only the name decides
        // whether the save goes through.
        Finger.type(activity.findViewById(R.id.cczq_id_second_relation_modify_phone), "13807319999");
        // The waits below poll this same object, so they depend on it showing the server's later
        // writes.
        JSONObject stored = client("1000002").getJSONObject("info");

        // This name is refused with the cczq_name_not_own message, and the next assertion confirms
        // the counter's name stayed empty.
        Finger.type(name, "王五");
        tap(activity.findViewById(R.id.cczq_id_second_relation_modify_save_btn));
        waitUntil("refusal", () -> activity.getString(R.string.cczq_name_not_own).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", stored.getString("sec_relation_name"));

        // The same field is retyped; this name is accepted, and the wait polls until the counter
        // holds it.
        Finger.type(name, "赵六");
        tap(activity.findViewById(R.id.cczq_id_second_relation_modify_save_btn));
        waitUntil("counter update", () -> "赵六".equals(stored.getString("sec_relation_name")));
        assertEquals("13807319999", stored.getString("sec_relation_phone"));
        // no relation chosen: the page's own default, 其他
        assertEquals("5", stored.getString("socialral_type"));
    }
}
