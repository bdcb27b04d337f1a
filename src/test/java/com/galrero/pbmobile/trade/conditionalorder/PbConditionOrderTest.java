package com.galrero.pbmobile.trade.conditionalorder;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrero.cloudtrade.PbConditionServer;
import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.stockdetail.util.PbTradeUtils;
import com.galrero.pbmobile.trade.login.PbTradeLoginTest;
import com.galrero.uimanager.data.PbFutureOption;
import com.galrero.uimanager.data.cloudtrade.PbBindAccountManager;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import start.Finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbConditionOrderTest {

    /** The dialog shown last (the SDK's dialogs are plain Dialogs shown on the page on top). */
    static Dialog latestDialog() {
        // the cloud service answers over loopback HTTP, on its own time
        PbSdkTestSupport.waitUntil("a dialog shown", () -> !ShadowDialog.getShownDialogs().isEmpty()
                && ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 1).isShowing()
                && ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 1).findViewById(R.id.btn_pos) != null);
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        return shown.get(shown.size() - 1);
    }

    /**
     * After a futures login the app signs in to the cloud with its trade token and asks to bind the
     * account; the user confirms. The app drops its question when the cloud answers while the login
     * page closes (PbBindDialog needs a page that is not finishing): on a phone the next page is up
     * at once, here only when the test shows it, so then the app's step after a login
     * (startBindingAccount) asks again on the trade home.
     */
    public static void bindAfterLogin() {
        PbSdkTestSupport.waitUntil("the cloud's answer", () -> PbBindAccountManager.getInstance().getBindStatus() == -20);
        PbSdkTestSupport.settle(1);
        if (bindPrompt() == null) PbBindAccountManager.getInstance().startBindingAccount();
        PbSdkTestSupport.waitUntil("the bind prompt", () -> bindPrompt() != null);
        Finger.tap(bindPrompt().findViewById(R.id.btn_pos));
        PbSdkTestSupport.waitUntil("the account bound", () -> PbBindAccountManager.getInstance().getBindStatus() == 0);
    }

    private static Dialog bindPrompt() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView msg = d.findViewById(R.id.txt_msg);
            if (d.isShowing() && msg != null && msg.getText().toString().contains("是否绑定当前交易账号")) return d;
        }
        return null;
    }

    /**
     * Logs in from the SDK home, binds the account to the cloud service when the app asks and opens
     * the condition orders from the futures trade menu.
     */
    static PbConditionalOrderActivity openConditionOrders(Application app) throws Exception {
        PbConditionServer.reset();
        PbConditionServer.start(); // where the shipped config center points
        PbTradeLoginTest.loginFutures(app);
        bindAfterLogin();

        // the futures trade home's menu opens the condition orders
        PbConditionalOrderActivity home = (PbConditionalOrderActivity) PbSdkTestSupport.link(PbSdkTestSupport.top(), "条件单");
        PbSdkTestSupport.settle();
        return home;
    }

    /**
     * Opens the condition orders (openConditionOrders), the 开仓 kind of the given row (0 价格条件,
     * 1 时间条件) and, in its editor, the contract rebar 2601 by search.
     */
    static PbOrderEditActivity openingEditorOfRebar(Application app, int row) throws Exception {
        return editorOfRebar(openConditionOrders(app), row);
    }

    /** On the condition orders' 新建条件单, the 开仓 kind of the given row and, in its editor, rebar 2601 by search. */
    static PbOrderEditActivity editorOfRebar(Activity home, int row) {
        Finger.tap(((ViewGroup) home.findViewById(R.id.kaicang_lv)).getChildAt(row));
        PbOrderEditActivity edit = PbSdkTestSupport.next(PbOrderEditActivity.class);
        Finger.tap(edit.findViewById(R.id.pb_con_name_tv)); // the contract: rebar, by search
        PbSdkTestSupport.search("rb2601");
        return edit;
    }

    /**
     * Opens the condition orders (openConditionOrders) and creates, on the pages, a price
     * condition of rebar: trigger one tick above the last price, 2 lots. Returns the bind id.
     */
    static String createOne(Application app) throws Exception {
        submitOneTickAbove(openingEditorOfRebar(app, 0)); // price condition, open
        String bindId = PbBindAccountManager.getInstance().getCurrentBindId();
        assertEquals(1, PbConditionServer.conditionsOf(bindId).size());
        return bindId;
    }

    /** On the editor: trigger one tick above the last price, 2 lots, submitted and its "created" confirmed. */
    static void submitOneTickAbove(PbOrderEditActivity edit) {
        Finger.tap(edit.findViewById(R.id.pb_con_trigger_self_price).findViewById(R.id.btn_selector_jia));
        View count = edit.findViewById(R.id.pb_con_entrust_count);
        Finger.tap(count.findViewById(R.id.btn_selector_jia));
        Finger.tap(count.findViewById(R.id.btn_selector_jia));
        Finger.tap(edit.findViewById(R.id.pb_con_setting_commit_tv));
        PbOrderConfirmActivity confirm = PbSdkTestSupport.next(PbOrderConfirmActivity.class);
        Finger.tap(confirm.findViewById(R.id.pb_confirm_submit));
        PbSdkTestSupport.settle();
        Finger.tap(latestDialog().findViewById(R.id.btn_pos)); // "created"
    }

    /** My condition orders, which a submitted order leads to. */
    static RecyclerView myOrders() {
        PbSdkTestSupport.top();
        return PbSdkTestSupport.next(PbConditionalOrderActivity.class).findViewById(R.id.pb_my_orders_recycler_view);
    }

    /** The first row of the list as it shows now (the list laid out in its window). */
    static View firstRow(RecyclerView rows) {
        PbSdkTestSupport.settle();
        PbSdkTestSupport.waitUntil("a row listed", () -> rows.getChildCount() > 0);
        return rows.getChildAt(0);
    }

    /** The first row opened by a touch on it (its buttons show only on an opened row). */
    static View openedRow(RecyclerView rows) {
        View row = firstRow(rows);
        if (row.findViewById(R.id.pb_order_operate).getVisibility() != View.VISIBLE) {
            Finger.tap(row);
            row = firstRow(rows);
        }
        return row;
    }

    @Test
    public void createEditStopStartDelete() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String bindId = createOne(app);
        RecyclerView rows = myOrders();
        TextView watching = PbSdkTestSupport.top().findViewById(R.id.pb_watching_num_tv);
        PbSdkTestSupport.waitUntil("the watching count", () -> "1".equals(watching.getText().toString()));
        View row = firstRow(rows);
        assertEquals("价格上穿（≥） 3130 时", ((TextView) row.findViewById(R.id.pb_order_trigger_content)).getText().toString());

        // 修改: the editor opens on the order; the trigger goes one more tick up
        Finger.tap(openedRow(rows).findViewById(R.id.pb_order_modify));
        PbOrderEditActivity edit = PbSdkTestSupport.next(PbOrderEditActivity.class);
        Finger.tap(edit.findViewById(R.id.pb_con_trigger_self_price).findViewById(R.id.btn_selector_jia));
        Finger.tap(edit.findViewById(R.id.pb_con_setting_commit_tv));
        PbOrderConfirmActivity confirm = PbSdkTestSupport.next(PbOrderConfirmActivity.class);
        Finger.tap(confirm.findViewById(R.id.pb_confirm_submit));
        PbSdkTestSupport.settle();
        Finger.tap(latestDialog().findViewById(R.id.btn_pos)); // "修改成功"
        assertEquals(1, PbConditionServer.conditionsOf(bindId).size()); // revised in place, not added
        RecyclerView list = myOrders();
        row = firstRow(list);
        assertEquals("价格上穿（≥） 3140 时", ((TextView) row.findViewById(R.id.pb_order_trigger_content)).getText().toString());

        // stop, then start again (the same button)
        Finger.tap(openedRow(list).findViewById(R.id.pb_order_stop));
        PbSdkTestSupport.waitUntil("stopped", () -> "23".equals(((JSONObject) PbConditionServer.conditionsOf(bindId).get(0)).getAsString("status")));
        PbSdkTestSupport.waitUntil("the row offers 开始", () -> "开始".equals(((TextView) list.getChildAt(0).findViewById(R.id.pb_order_stop)).getText().toString()));
        Finger.tap(openedRow(list).findViewById(R.id.pb_order_stop));
        PbSdkTestSupport.waitUntil("started", () -> "22".equals(((JSONObject) PbConditionServer.conditionsOf(bindId).get(0)).getAsString("status")));
        PbSdkTestSupport.settle();

        // delete
        Finger.tap(openedRow(list).findViewById(R.id.pb_order_delete));
        Dialog sure = latestDialog();
        assertTrue(((TextView) sure.findViewById(R.id.txt_msg)).getText().toString().contains("确认删除当前条件单吗"));
        Finger.tap(sure.findViewById(R.id.btn_pos));
        PbSdkTestSupport.waitUntil("deleted", () -> PbConditionServer.conditionsOf(bindId).isEmpty());
        PbSdkTestSupport.waitUntil("the list emptied", () -> ((PbMyOrdersAdapter) list.getAdapter()).getData().isEmpty());
    }

    /** Of two orders, deleting one leaves the footer counting one. */
    @Test
    public void deletingOneOfTwoOrdersCountsOneInTheFooter() throws Exception {
        String bindId = createOne(RuntimeEnvironment.getApplication());
        myOrders();
        submitOneTickAbove(editorOfRebar(PbSdkTestSupport.walk(PbSdkTestSupport.top(), "新建条件单"), 0));
        RecyclerView list = myOrders();
        PbSdkTestSupport.waitUntil("two orders", () -> ((PbMyOrdersAdapter) list.getAdapter()).getData().size() == 2);
        Finger.tap(openedRow(list).findViewById(R.id.pb_order_delete));
        Finger.tap(latestDialog().findViewById(R.id.btn_pos));
        PbSdkTestSupport.waitUntil("deleted", () -> PbConditionServer.conditionsOf(bindId).size() == 1);
        PbSdkTestSupport.settle();
        assertEquals("共有 1 条记录", ((TextView) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.pb_order_foot)).getText().toString());
    }

    /**
     * The position a condition order is set on merges the contract's rows of one side: three long
     * rows of 10 lots at 100, 110 and 120 hold 30 lots at an average of 110.
     */
    @Test
    public void mergedPositionWeighsEveryRowByItsLots() {
        ArrayList<PbFutureOption> rows = new ArrayList<>();
        for (String price : new String[]{"100", "110", "120"}) {
            PbFutureOption row = new PbFutureOption();
            row.setMMBZ(true);
            row.setAveragePrice(price);
            row.setCcNum("10");
            row.setKyNum("10");
            rows.add(row);
        }
        PbFutureOption merged = PbTradeUtils.getMergedFutureOptionOfStock(null, rows, true);
        assertEquals("30", merged.getCcNum());
        assertEquals("110.0", merged.getAveragePrice());
    }
}
