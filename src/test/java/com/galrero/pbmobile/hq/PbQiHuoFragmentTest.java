package com.galrero.pbmobile.hq;

import android.app.Activity;
import android.graphics.Rect;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The futures quotes of the SDK home's 行情: the main-contract tab lists each product's contract
 * with the most open interest, the exchange tab its contracts, and the column heads sort them
 * (the names and codes keep their size in their new rows).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PbQiHuoFragmentTest {

    @Test
    public void mainContractsThenTheExchangeSortedByPrice() {
        Activity main = PbSdkTestSupport.walk(PbSdkTestSupport.home(), "行情", "股票期权", "期货");
        assertEquals(List.of("cu2512", "rb2601"), codes(main));
        // The list's pull header stays hidden until pulled; the main-contract mark fits the code's line.
        View screen = main.getWindow().getDecorView();
        TextView pull = PbSdkTestSupport.find(screen, "下拉刷新");
        assertTrue(pull == null || !pull.getGlobalVisibleRect(new Rect()));
        TextView code = PbSdkTestSupport.find(screen, "cu2512");
        ImageSpan mark = ((Spanned) code.getText()).getSpans(0, code.length(), ImageSpan.class)[0];
        assertTrue(mark.getDrawable().getBounds().height() <= code.getLineHeight());
        float nameSize = PbSdkTestSupport.find(screen, "Copper 2512").getTextSize(), codeSize = code.getTextSize();

        // The main contracts sort by change (copper +0.07%, rebar +0.06%): descending first.
        PbSdkTestSupport.walk(main, "涨幅");
        PbSdkTestSupport.settle();
        assertEquals(List.of("cu2512", "rb2601"), codes(main));
        PbSdkTestSupport.walk(main, "涨幅");
        PbSdkTestSupport.waitUntil("rebar first", () -> codes(main).equals(List.of("rb2601", "cu2512")));
        // the rows' names and codes keep their size when the sort moves them to other rows
        assertEquals(nameSize, PbSdkTestSupport.find(screen, "Copper 2512").getTextSize(), 0.01);
        assertEquals(codeSize, PbSdkTestSupport.find(screen, "cu2512").getTextSize(), 0.01);
        TextView change = PbSdkTestSupport.find(screen, "涨幅");  // its arrow fits beside the word
        assertTrue(change.getCompoundDrawables()[2].getBounds().height() <= change.getLineHeight());

        PbSdkTestSupport.walk(main, "上期所");
        PbSdkTestSupport.settle();
        PbSdkTestSupport.walk(main, "最新");  // descending first
        PbSdkTestSupport.settle();
        assertEquals(List.of("cu2512", "rb2601"), codes(main));
        PbSdkTestSupport.walk(main, "最新");
        PbSdkTestSupport.waitUntil("rebar first", () -> codes(main).equals(List.of("rb2601", "cu2512")));
    }

    private static List<String> codes(Activity main) {
        ListAdapter rows = ((ListView) main.findViewById(R.id.listView_right)).getAdapter();
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) instanceof PbNameTableItem) codes.add(((PbNameTableItem) rows.getItem(i)).ContractID);
        }
        return codes;
    }
}
