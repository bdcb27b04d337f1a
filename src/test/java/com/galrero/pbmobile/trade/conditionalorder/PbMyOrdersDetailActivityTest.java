package com.galrero.pbmobile.trade.conditionalorder;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrero.cloudtrade.PbConditionServer;
import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;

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
        PbConditionOrderTest.createOne(RuntimeEnvironment.getApplication());
        RecyclerView rows = PbConditionOrderTest.myOrders();
        PbConditionalOrderActivity orders = (PbConditionalOrderActivity) PbSdkTestSupport.top();
        Finger.tap(PbConditionOrderTest.openedRow(rows).findViewById(R.id.pb_order_detail));
        PbMyOrdersDetailActivity detail = PbSdkTestSupport.next(PbMyOrdersDetailActivity.class);
        PbSdkTestSupport.settle();
        assertEquals("条件单详情", ((TextView) detail.findViewById(R.id.tv_public_head_middle_name)).getText().toString());
        assertEquals("Rebar 2601", ((TextView) detail.findViewById(R.id.pb_order_contract_name)).getText().toString());
        assertEquals("价格上穿（≥） 3130 时", ((TextView) detail.findViewById(R.id.pb_order_trigger_content)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_order_wait_trigger).getVisibility()); // 等待触发
        assertEquals(View.GONE, detail.findViewById(R.id.tv_order_stop).getVisibility());
        View step = ((RecyclerView) detail.findViewById(R.id.pb_my_orders_process_recyclerview)).getChildAt(0); // its process
        assertEquals("新建", ((TextView) step.findViewById(R.id.pb_order_progress_title)).getText().toString().trim());

        Finger.tap(detail.findViewById(R.id.img_public_head_left_back));
        assertSame(orders, PbSdkTestSupport.top());
    }

    /** 详情 on a row past the 50th opens that row's order (the page gets a window of the list around it). */
    @Test
    public void detailOfAFarRowShowsThatRow() throws Exception {
        String bindId = PbConditionOrderTest.createOne(RuntimeEnvironment.getApplication());
        String url = PbConditionServer.start() + "/api/conditions";
        JSONObject made = (JSONObject) ((JSONArray) ((JSONObject) ((JSONObject) JSONValue.parse(
                new String(new URL(url + "?bindId=" + bindId).openStream().readAllBytes(), StandardCharsets.UTF_8))).get("result")).get("list")).get(0);
        JSONObject value = (JSONObject) made.get("conditionValue"), copy = new JSONObject();
        for (String k : new String[]{"bindId", "type", "subType"}) copy.put(k, made.get(k));
        copy.put("contractName", made.get("contractname"));
        for (int i = 1; i <= 60; i++) { // 60 more, each with its own trigger
            ((JSONObject) ((JSONObject) ((JSONArray) value.get("ConditionList")).get(0)).get("Price")).put("Value", 3130 + 10 * i);
            copy.put("conditionValue", value.toJSONString());
            HttpURLConnection post = (HttpURLConnection) new URL(url).openConnection();
            post.setDoOutput(true);
            post.getOutputStream().write(copy.toJSONString().getBytes(StandardCharsets.UTF_8));
            post.getInputStream().close();
        }
        RecyclerView rows = PbConditionOrderTest.myOrders();
        PbSdkTestSupport.waitUntil("61 rows", () -> ((PbMyOrdersAdapter) rows.getAdapter()).getData().size() == 61);
        rows.scrollToPosition(60); // the end: the first row shown is past the 50th
        View row = PbConditionOrderTest.openedRow(rows);
        assertTrue(rows.getChildAdapterPosition(row) > 50);
        String trigger = ((TextView) row.findViewById(R.id.pb_order_trigger_content)).getText().toString();
        Finger.tap(row.findViewById(R.id.pb_order_detail));
        PbMyOrdersDetailActivity detail = PbSdkTestSupport.next(PbMyOrdersDetailActivity.class);
        PbSdkTestSupport.settle();
        assertEquals(trigger, ((TextView) detail.findViewById(R.id.pb_order_trigger_content)).getText().toString());
    }
}
