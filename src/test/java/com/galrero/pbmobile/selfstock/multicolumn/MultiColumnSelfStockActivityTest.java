/*
 * Checks that the multi-column page lists every contract of the default self group with its name
 * and current price. After quote startup a copper trade is posted, the group is refilled with
 * copper then rebar, and the activity is built for that plate id. Each laid-out cell's name and
 * price are joined into one string, and both the adapter count and the on-screen order are
 * asserted.
 */
package com.galrero.pbmobile.selfstock.multicolumn;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrero.hqunit.PbQuoteServer;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbkit.selfstock.PbSelfGroup;
import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.hq.PbQuoteStartup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The self list's multi-column view: one chart cell per self contract, with its name and last price. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MultiColumnSelfStockActivityTest {
    private static final int SELF = PbSelfGroup.PLATE_ID_DEFAULT_SELF;

    @Test
    public void showsEachSelfContractWithItsPrice() {
        android.app.Application app = PbQuoteStartup.start();
        // Only copper's price is posted here; the rebar price asserted below is not set by this
        // test.
        PbQuoteServer.get().trade(2000, "cu2512", 74500, 3);
        PbNewSelfDataManager self = PbNewSelfDataManager.getInstance();
        for (PbCodeInfo c : self.getSelfGroupContractList(SELF)) self.removeFromSelf(-1, -1, "", c);
        self.addContractToGroup(new PbCodeInfo(2000, "cu2512", 0, "Copper 2512", 0), SELF);
        self.addContractToGroup(new PbCodeInfo(2000, "rb2601", 0, "Rebar 2601", 0), SELF);

        MultiColumnSelfStockActivity page = Robolectric.buildActivity(MultiColumnSelfStockActivity.class,
                new Intent(app, MultiColumnSelfStockActivity.class).putExtra("plateId", SELF)).setup().get();
        // The cells are read only after settle(), so the prices they show are in place.
        PbSdkTestSupport.settle();
        RecyclerView cells = page.findViewById(R.id.rv_multicolumn);
        assertEquals(2, cells.getAdapter().getItemCount());
        List<String> shown = new ArrayList<>();
        // Only laid-out children are read; with two items both must be on screen for shown to hold
        // both.
        for (int i = 0; i < cells.getChildCount(); i++) {
            View cell = cells.getChildAt(i);
            shown.add(text(cell, R.id.tv_contract_name_line1) + " " + text(cell, R.id.tv_current_price));
        }
        // Rebar was added last and stands first.
        assertEquals(List.of("Rebar 2601 3120", "Copper 2512 74500"), shown);  // the self list's order, newest first
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }
}
