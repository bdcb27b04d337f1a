package com.galrero.pbmobile.search;

import android.app.Application;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbStockSearchDataItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** The search page: contracts found by code or by name as the user types; the row's add button puts one in the self list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbStockSearchActivityTest {

    @Test
    public void findsByCodeAndByNameAndAddsToSelf() {
        PbStockSearchActivity page = (PbStockSearchActivity) PbSdkTestSupport.walk(PbSdkTestSupport.home(), "自选", "添加自选");
        EditText input = page.findViewById(R.id.edit_public_head_middle);

        input.setText("6000");
        PbSdkTestSupport.waitUntil("600000 found", () -> codes(page).equals(List.of("600000")));

        input.setText("copper");
        PbSdkTestSupport.waitUntil("cu2512 found", () -> codes(page).equals(List.of("cu2512")));

        ListView list = page.findViewById(R.id.fast_search_lv);
        list.getAdapter().getView(0, null, list).findViewById(R.id.img_btn_item_add_minus).performClick();
        assertTrue(PbNewSelfDataManager.getInstance().isExistInSelf("cu2512", 2000));
    }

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
