package com.galrero.pbmobile.trade.conditionalorder;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.Finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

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
}
