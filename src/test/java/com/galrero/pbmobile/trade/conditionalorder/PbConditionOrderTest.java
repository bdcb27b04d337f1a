package com.galrero.pbmobile.trade.conditionalorder;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrero.cloudtrade.PbConditionServer;
import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.home.PbBindDialog;
import com.galrero.pbmobile.trade.rzrq.PbMarginTradeTest;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.cloudtrade.PbBindAccountManager;

import java.util.List;

import net.minidev.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbConditionOrderTest {

    /** The dialog shown last (the SDK's dialogs are plain Dialogs shown on the page on top). */
    static Dialog latestDialog() {
        // the cloud service answers over loopback HTTP, on its own time
        PbSdkTestSupport.waitUntil("a dialog shown", () -> !ShadowDialog.getShownDialogs().isEmpty()
                && ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 1).isShowing());
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        return shown.get(shown.size() - 1);
    }

    /**
     * Logs in, binds the account to the cloud service and creates, on the pages, a price
     * condition of rebar: trigger one tick above the last price, 2 lots. Returns the bind id.
     */
    static String createOne(Application app) throws Exception {
        PbMarginTradeTest.login(app, "8", "80001", "111111");
        PbConditionServer.reset();
        PbGlobalData global = PbGlobalData.getInstance();
        global.setCloudTradeUrl(PbConditionServer.start()); // the condition section's serverUrl
        JSONObject token = new JSONObject(); // as the cloud sign-in page hands it back
        token.put("token", "T-80001");
        token.put("userId", "U1");
        token.put("loginName", "13800000000");
        token.put("tokenBeginTime", 20261215000000000L);
        token.put("tokenActiveTime", 600);
        global.setCloudCertifyTokenInfo(token, false);

        // the quote page opens a new condition order of rebar
        Intent open = new Intent(app, PbConditionalOrderActivity.class).putExtra("hq_market", 2000)
                .putExtra("hq_code", "rb2601").putExtra("pagetype", 0);
        PbConditionalOrderActivity home = Robolectric.buildActivity(PbConditionalOrderActivity.class, open).setup().get();
        PbBindAccountManager.getInstance().setBindPropDialog(new PbBindDialog()); // as the start-up page sets it
        // after a trade login the app binds the account to the cloud service; the user confirms
        PbBindAccountManager.getInstance().startBindingAccount();
        PbSdkTestSupport.settle();
        latestDialog().findViewById(R.id.btn_pos).performClick();
        PbSdkTestSupport.settle();
        assertEquals(0, PbBindAccountManager.getInstance().getBindStatus());

        ((ViewGroup) home.findViewById(R.id.kaicang_lv)).getChildAt(0).performClick(); // price condition, open
        Intent next = shadowOf(home).getNextStartedActivity();
        PbOrderEditActivity edit = Robolectric.buildActivity(PbOrderEditActivity.class, next).setup().get();
        PbSdkTestSupport.settle();
        // trigger one tick above the last price, 2 lots
        edit.findViewById(R.id.pb_con_trigger_self_price).findViewById(R.id.btn_selector_jia).performClick();
        View count = edit.findViewById(R.id.pb_con_entrust_count);
        count.findViewById(R.id.btn_selector_jia).performClick();
        count.findViewById(R.id.btn_selector_jia).performClick();
        edit.findViewById(R.id.pb_con_setting_commit_tv).performClick();
        next = shadowOf(edit).getNextStartedActivity();
        PbOrderConfirmActivity confirm = Robolectric.buildActivity(PbOrderConfirmActivity.class, next).setup().get();
        confirm.findViewById(R.id.pb_confirm_submit).performClick();
        PbSdkTestSupport.settle();
        latestDialog().findViewById(R.id.btn_pos).performClick(); // "created"
        String bindId = PbBindAccountManager.getInstance().getCurrentBindId();
        assertEquals(1, PbConditionServer.conditionsOf(bindId).size());
        return bindId;
    }

    /** My condition orders, with the rows of the list laid out. */
    static PbConditionalOrderActivity myOrders(Application app) {
        Intent list = new Intent(app, PbConditionalOrderActivity.class).putExtra("pagetype", 1);
        PbConditionalOrderActivity mine = Robolectric.buildActivity(PbConditionalOrderActivity.class, list).setup().get();
        PbSdkTestSupport.settle();
        RecyclerView rows = mine.findViewById(R.id.pb_my_orders_recycler_view);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return mine;
    }

    @Test
    public void createListDelete() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String bindId = createOne(app);

        // my condition orders: the running order is listed, then deleted
        PbConditionalOrderActivity mine = myOrders(app);
        TextView watching = mine.findViewById(R.id.pb_watching_num_tv);
        assertEquals("1", watching.getText().toString());
        RecyclerView rows = mine.findViewById(R.id.pb_my_orders_recycler_view);
        rows.getChildAt(0).findViewById(R.id.pb_order_delete).performClick();
        latestDialog().findViewById(R.id.btn_pos).performClick(); // confirm the deletion
        PbSdkTestSupport.settle();
        assertEquals(0, PbConditionServer.conditionsOf(bindId).size());
        assertEquals(0, ((PbMyOrdersAdapter) rows.getAdapter()).getData().size());
    }

    @Test
    public void editFromTheList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String bindId = createOne(app);
        PbConditionalOrderActivity mine = myOrders(app);
        View row = ((RecyclerView) mine.findViewById(R.id.pb_my_orders_recycler_view)).getChildAt(0);
        assertEquals("价格上穿（≥） 3130 时", ((TextView) row.findViewById(R.id.pb_order_trigger_content)).getText().toString());

        // 修改: the editor opens on the order; the trigger goes one more tick up
        row.findViewById(R.id.pb_order_modify).performClick();
        PbOrderEditActivity edit = Robolectric.buildActivity(PbOrderEditActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        PbSdkTestSupport.settle();
        edit.findViewById(R.id.pb_con_trigger_self_price).findViewById(R.id.btn_selector_jia).performClick();
        edit.findViewById(R.id.pb_con_setting_commit_tv).performClick();
        PbOrderConfirmActivity confirm = Robolectric.buildActivity(PbOrderConfirmActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        confirm.findViewById(R.id.pb_confirm_submit).performClick();
        PbSdkTestSupport.settle();
        latestDialog().findViewById(R.id.btn_pos).performClick(); // "修改成功"
        assertEquals(1, PbConditionServer.conditionsOf(bindId).size()); // revised in place, not added

        row = ((RecyclerView) myOrders(app).findViewById(R.id.pb_my_orders_recycler_view)).getChildAt(0);
        assertEquals("价格上穿（≥） 3140 时", ((TextView) row.findViewById(R.id.pb_order_trigger_content)).getText().toString());
    }
}
