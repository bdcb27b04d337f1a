/*
 * Checks the condition-order detail page reached from 详情 on a row of My condition orders. Each
 * test starts from PbConditionOrderTest's helpers, which log in, bind the account to the local
 * PbConditionServer and create an order through the pages. One test then adds 60 orders straight
 * over the server's HTTP API so that a row past the 50th can be opened; another makes a 时间条件开仓
 * order and stops it before opening its detail. The head, contract, trigger text, state markers
 * and process steps are compared with what the row showed or with the server's status.
 */
package com.galrero.pbmobile.trade.conditionalorder;

import android.app.Application;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrero.cloudtrade.PbConditionServer;
import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.cloudtrade.PbBindAccountManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.Finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbMyOrdersDetailActivityTest {

    /** 详情 on the order created by touch shows its contract, trigger, state and process under its head; 返回 goes back. */
    @Test
    public void detailOfMyOrderShowsItAndGoesBack() throws Exception {
        // createOne submits a price trigger one tick above the last price, which reads 3130 below.
        PbConditionOrderTest.createOne(RuntimeEnvironment.getApplication());
        RecyclerView rows = PbConditionOrderTest.myOrders();
        // Kept so the back press can be checked to return to this same page, not a new one.
        PbConditionalOrderActivity orders = (PbConditionalOrderActivity) PbSdkTestSupport.top();
        Finger.tap(PbConditionOrderTest.openedRow(rows).findViewById(R.id.pb_order_detail));
        PbMyOrdersDetailActivity detail = PbSdkTestSupport.next(PbMyOrdersDetailActivity.class);
        PbSdkTestSupport.settle();
        assertEquals("条件单详情", ((TextView) detail.findViewById(R.id.tv_public_head_middle_name)).getText().toString());
        assertEquals("Rebar 2601", ((TextView) detail.findViewById(R.id.pb_order_contract_name)).getText().toString());
        assertEquals("价格上穿（≥） 3130 时", ((TextView) detail.findViewById(R.id.pb_order_trigger_content)).getText().toString());
        // A fresh order shows the waiting-for-trigger marker and no paused label.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_order_wait_trigger).getVisibility()); // 等待触发
        assertEquals(View.GONE, detail.findViewById(R.id.tv_order_stop).getVisibility());
        RecyclerView process = detail.findViewById(R.id.pb_my_orders_process_recyclerview);
        // The process list fills after the page opens, so its first row is awaited rather than
        // read at once.
        PbSdkTestSupport.waitUntil("its process", () -> process.getChildCount() > 0);
        View step = process.getChildAt(0); // its process
        // Trimmed so padding spaces around the title do not affect the match.
        assertEquals("新建", ((TextView) step.findViewById(R.id.pb_order_progress_title)).getText().toString().trim());

        Finger.tap(detail.findViewById(R.id.img_public_head_left_back));
        assertSame(orders, PbSdkTestSupport.top());
    }

    /** 详情 on a row past the 50th opens that row's order (the page gets a window of the list around it). */
    @Test
    public void detailOfAFarRowShowsThatRow() throws Exception {
        String bindId = PbConditionOrderTest.createOne(RuntimeEnvironment.getApplication());
        // start() returns the server's base URL, which the conditions path is appended to.
        String url = PbConditionServer.start() + "/api/conditions";
        // A GET filtered by bindId returns result.list; its first entry is the order createOne
        // made, used as the template for the others.
        JSONObject made = (JSONObject) ((JSONArray) ((JSONObject) ((JSONObject) JSONValue.parse(
                new String(new URL(url + "?bindId=" + bindId).openStream().readAllBytes(), StandardCharsets.UTF_8))).get("result")).get("list")).get(0);
        // The GET gives conditionValue as a JSON object, while the POST sends it as a string (see
        // below), so it is kept apart from copy.
        JSONObject value = (JSONObject) made.get("conditionValue"), copy = new JSONObject();
        for (String k : new String[]{"bindId", "type", "subType"}) copy.put(k, made.get(k));
        // The list spells the key as contractname, but the POST body uses contractName.
        copy.put("contractName", made.get("contractname"));
        // i runs from 1 to 60, so the triggers are 3140 to 3730, each different from 3130 and from
        // one another, which lets the trigger text identify a row.
        for (int i = 1; i <= 60; i++) { // 60 more, each with its own trigger
            ((JSONObject) ((JSONObject) ((JSONArray) value.get("ConditionList")).get(0)).get("Price")).put("Value", 3130 + 10 * i);
            copy.put("conditionValue", value.toJSONString());
            HttpURLConnection post = (HttpURLConnection) new URL(url).openConnection();
            post.setDoOutput(true);
            post.getOutputStream().write(copy.toJSONString().getBytes(StandardCharsets.UTF_8));
            // Reading the response makes the request actually go out and finish before the next
            // one is built.
            post.getInputStream().close();
        }
        RecyclerView rows = PbConditionOrderTest.myOrders();
        // 61 is the order made by touch plus the 60 posted.
        PbSdkTestSupport.waitUntil("61 rows", () -> ((PbMyOrdersAdapter) rows.getAdapter()).getData().size() == 61);
        rows.scrollToPosition(60); // the end: the first row shown is past the 50th
        View row = PbConditionOrderTest.openedRow(rows);
        assertTrue(rows.getChildAdapterPosition(row) > 50);
        // Recorded from the row so the detail page can be matched to this very order, since every
        // trigger differs.
        String trigger = ((TextView) row.findViewById(R.id.pb_order_trigger_content)).getText().toString();
        Finger.tap(row.findViewById(R.id.pb_order_detail));
        PbMyOrdersDetailActivity detail = PbSdkTestSupport.next(PbMyOrdersDetailActivity.class);
        PbSdkTestSupport.settle();
        assertEquals(trigger, ((TextView) detail.findViewById(R.id.pb_order_trigger_content)).getText().toString());
    }

    /**
     * 时间条件开仓 made by touch for 10 o'clock (in the contract's sessions) is taken; stopped from
     * its row, its 详情 shows the time, 已暂停 and the 暂停 step over 新建.
     */
    @Test
    public void detailOfAStoppedTimeCondition() throws Exception {
        // Row 1 of the 开仓 kinds is the time condition.
        PbOrderEditActivity edit = PbConditionOrderTest.openingEditorOfRebar(RuntimeEnvironment.getApplication(), 1); // 时间条件开仓
        Finger.tap(edit.findViewById(R.id.tv_selector_editor)); // the wheel opens on now; its hour turned on to 10
        PbSdkTestSupport.settle();
        NumberPicker hour = (NumberPicker) PbSdkTestSupport.onTop(r -> r.findViewById(R.id.hour_picker));
        int[] at = new int[2];
        hour.getLocationInWindow(at);
        // Capped at 24 touches, one full turn of the hour wheel, so the loop ends even if 10 is
        // never reached; a touch at five sixths of the height lands on the hour below the selected
        // one and moves it on by one.
        for (int i = 0; i < 24 && hour.getValue() != 10; i++) { // a touch on the hour below the chosen one
            Finger.touchAt(hour.getRootView(), at[0] + hour.getWidth() / 2f, at[1] + hour.getHeight() * 5 / 6f);
        }
        Finger.tap(PbSdkTestSupport.onTop(r -> r.findViewById(R.id.pb_time_selection_confirm_tv)));
        // One tap of plus sets the lot count.
        Finger.tap(edit.findViewById(R.id.pb_con_entrust_count).findViewById(R.id.btn_selector_jia));
        Finger.tap(edit.findViewById(R.id.pb_con_setting_commit_tv));
        PbOrderConfirmActivity confirm = PbSdkTestSupport.next(PbOrderConfirmActivity.class);
        Finger.tap(confirm.findViewById(R.id.pb_confirm_submit));
        PbSdkTestSupport.settle(); // past 10 o'clock now, 继续提交 the warning that it is behind; then "created"
        // At most two dialogs come up: the warning that 10 o'clock has passed (only when it has)
        // and the "created" notice; the loop stops as soon as the condition orders page is on top.
        for (int i = 0; i < 2 && !(PbSdkTestSupport.top() instanceof PbConditionalOrderActivity); i++) {
            Finger.tap(PbConditionOrderTest.latestDialog().findViewById(R.id.btn_pos));
            PbSdkTestSupport.settle();
        }
        RecyclerView rows = PbConditionOrderTest.myOrders();
        Finger.tap(PbConditionOrderTest.openedRow(rows).findViewById(R.id.pb_order_stop));
        // 23 is the status the server records for a stopped order.
        PbSdkTestSupport.waitUntil("stopped", () -> "23".equals(((JSONObject) PbConditionServer.conditionsOf(
                PbBindAccountManager.getInstance().getCurrentBindId()).get(0)).getAsString("status")));
        // The row can be missing while the list is rebuilt, hence the null check before its paused
        // label is read.
        PbSdkTestSupport.waitUntil("the row shows 已暂停", () -> rows.getChildAt(0) != null
                && rows.getChildAt(0).findViewById(R.id.tv_order_stop).getVisibility() == View.VISIBLE);
        Finger.tap(PbConditionOrderTest.openedRow(rows).findViewById(R.id.pb_order_detail));
        PbMyOrdersDetailActivity detail = PbSdkTestSupport.next(PbMyOrdersDetailActivity.class);
        PbSdkTestSupport.settle();
        String trigger = ((TextView) detail.findViewById(R.id.pb_order_trigger_content)).getText().toString();
        // Only the hour was turned, while the wheel opened on the current time, so the minutes and
        // seconds may be anything.
        assertTrue(trigger, trigger.matches("时间到达 10:\\d\\d:\\d\\d 时"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_order_stop).getVisibility()); // 已暂停
        RecyclerView steps = detail.findViewById(R.id.pb_my_orders_process_recyclerview);
        PbSdkTestSupport.waitUntil("its steps", () -> steps.getChildCount() >= 2);
        // The newest step is listed first: 暂停 above 新建.
        assertEquals("暂停", ((TextView) steps.getChildAt(0).findViewById(R.id.pb_order_progress_title)).getText().toString().trim());
        assertEquals("新建", ((TextView) steps.getChildAt(1).findViewById(R.id.pb_order_progress_title)).getText().toString().trim());
    }
}
