/*
 * Reaches the search page from the SDK home's 自选 and runs three queries in turn: a code prefix, an
 * English name and an option code. Each must leave exactly one search item, whose add button is
 * then tapped. Back on the self list, each contract row's name and first column are gathered into
 * a map keyed by code, or by name when the code is blank, and the prices are checked there. The
 * second test logs in to trade, opens 下单 and reaches the same search page through the contract
 * name to check its 搜索记录 list. The add and codes helpers both read the fast_search_lv list.
 */
package com.galrero.pbmobile.search;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.sdk.PbSDKHomeActivity;
import com.galrero.pbmobile.selfstock.PbHQSelfStockFragment;
import com.galrero.pbmobile.trade.login.PbTradeLoginTest;
import com.galrero.pbmobile.trade.tradedetailpages.PbTradeDetailActivity;
import com.galrero.uimanager.data.PbStockSearchDataItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import start.Finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The search page: contracts found by code or by name as the user types; the row's add button puts
 * one in the self list, whose rows then show each contract's name and last price.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbStockSearchActivityTest {

    @Test
    public void findsByCodeAndByNameAndAddsToSelf() {
        Activity self = PbSdkTestSupport.walk(PbSdkTestSupport.home(), "自选");
        PbStockSearchActivity page = (PbStockSearchActivity) PbSdkTestSupport.walk(self, "添加自选");
        EditText input = page.findViewById(R.id.edit_public_head_middle);

        Finger.type(input, "6000");
        // The condition compares against a one-element list, so it holds only when 600000 is the
        // sole search item and no other code is listed.
        PbSdkTestSupport.waitUntil("600000 found", () -> codes(page).equals(List.of("600000")));
        add(page);

        Finger.type(input, "copper");
        PbSdkTestSupport.waitUntil("cu2512 found", () -> codes(page).equals(List.of("cu2512")));
        add(page);
        // Only copper is checked here by code and market 2000; the other two contracts are checked
        // later through the price map.
        assertTrue(PbNewSelfDataManager.getInstance().isExistInSelf("cu2512", 2000));

        Finger.type(input, "10001003");
        PbSdkTestSupport.waitUntil("10001003 found", () -> codes(page).equals(List.of("10001003")));
        add(page);

        // back on the self list, each row shows its contract's name and last price
        PbSdkTestSupport.walk(page, "取消");
        PbSdkTestSupport.top();
        ListView rows = PbSdkTestSupport.shown(self, PbHQSelfStockFragment.class).getView().findViewById(R.id.lv_pb_mystock_listview);
        Map<String, String> prices = new HashMap<>();
        // Waits until at least three items exist and every item has a laid-out child, so the loop
        // below sees every row; the count can exceed three because of the list's foot.
        PbSdkTestSupport.waitUntil("the three rows", () -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 3 && rows.getChildCount() == rows.getAdapter().getCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row.findViewById(R.id.item1) == null) continue;  // the list's foot, not a contract
            String name = ((TextView) row.findViewById(R.id.item1)).getText().toString();
            assertTrue("row " + i + " without a name", name.length() > 0);
            // Removes the " [main]" suffix so the key is the bare code; when the code text is
            // empty, the name becomes the key instead.
            String code = ((TextView) row.findViewById(R.id.item1_code)).getText().toString().replace(" [main]", "");
            // The first child of hv_item is read as the row's last price.
            prices.put(code.isEmpty() ? name : code, ((TextView) ((ViewGroup) row.findViewById(R.id.hv_item)).getChildAt(0)).getText().toString());
        }
        assertEquals("74350", prices.get("cu2512"));
        assertEquals("10.52", prices.get("600000"));
        // The option's price is checked by value only, without tying it to a key.
        assertTrue(prices.toString(), prices.containsValue("0.0350"));
    }

    @Test
    public void searchRecordTabOfTheFuturesOrderPageShowsTheHistory() {
        Application app = RuntimeEnvironment.getApplication();
        PbSDKHomeActivity home = PbSdkTestSupport.home();
        // Logs in on the home page with the arguments as given, so that the top page offers 下单.
        PbTradeLoginTest.loginOnPage(app, home, "8", "80001", "111111");
        PbTradeDetailActivity order = (PbTradeDetailActivity) PbSdkTestSupport.link(PbSdkTestSupport.top(), "下单");
        Finger.tap(order.findViewById(R.id.tv_contract_name));
        PbStockSearchActivity page = PbSdkTestSupport.next(PbStockSearchActivity.class);
        PbSdkTestSupport.walk(page, "搜索记录");
        assertEquals(View.VISIBLE, page.findViewById(R.id.lv_fast_search_history).getVisibility());
    }

    /** Taps the add button of the one result shown. */
    private static void add(PbStockSearchActivity page) {
        ListView list = page.findViewById(R.id.fast_search_lv);
        // The condition needs exactly one laid-out child, so the tap below always hits the sole
        // result; a query that leaves more results never satisfies it.
        PbSdkTestSupport.waitUntil("the result laid out", () -> list.getChildCount() == 1);
        Finger.tap(list.getChildAt(0).findViewById(R.id.img_btn_item_add_minus));
    }

    /**
     * Collects codes only from PbStockSearchDataItem entries and skips adapter items of other
     * types; an empty adapter gives an empty list.
     */
    private static List<String> codes(PbStockSearchActivity page) {
        ListAdapter adapter = ((ListView) page.findViewById(R.id.fast_search_lv)).getAdapter();
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof PbStockSearchDataItem) codes.add(((PbStockSearchDataItem) item).code);
        }
        return codes;
    }
}
