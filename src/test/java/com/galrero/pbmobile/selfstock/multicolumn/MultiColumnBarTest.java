/*
 * Checks where the multi-column self page puts its parts on screen and what its bar does. The
 * default self group is emptied and given one copper contract, the page is started for that group,
 * and at() turns views into screen rectangles so the head, a cell's name and chart, and the seven
 * bar controls can be compared by edges. It then taps 日K and the cycle-setting control, checking
 * the radio choice and the page that opens.
 */
package com.galrero.pbmobile.selfstock.multicolumn;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbkit.selfstock.PbSelfGroup;
import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.settings.PbMultiCycleSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.Finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 多栏 in the SDK: its head, then the cells (each chart beside its name), then one bar with the
 * sub-chart switch, the cycles side by side and the cycle setting. The SDK's 自选 hides its multi-column icon (PbHQSelfStockFragment
 * shows it only outside an SDK), so the page is started from 自选 as that icon's click does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MultiColumnBarTest {
    private static final int SELF = PbSelfGroup.PLATE_ID_DEFAULT_SELF;

    @Test
    public void barUnderTheCellsPicksDailyAndOpensTheCycleSetting() {
        Activity home = PbSdkTestSupport.home();
        PbNewSelfDataManager self = PbNewSelfDataManager.getInstance();
        // The group is emptied first so the page shows only the contract added next.
        for (PbCodeInfo c : self.getSelfGroupContractList(SELF)) self.removeFromSelf(-1, -1, "", c);
        self.addContractToGroup(new PbCodeInfo(2000, "cu2512", 0, "Copper 2512", 0), SELF);
        Activity main = PbSdkTestSupport.walk(home, "自选");
        main.startActivity(new Intent(main, MultiColumnSelfStockActivity.class).putExtra("plateId", SELF));
        // next() hands back the activity that this start produced, so page is the multi-column
        // page and not main.
        Activity page = PbSdkTestSupport.next(MultiColumnSelfStockActivity.class);

        Rect back = at(page, R.id.img_public_head_left_back), title = at(page, R.id.tv_public_head_middle_name);
        Rect cells = at(page, R.id.rv_multicolumn);
        assertEquals("多栏", ((TextView) page.findViewById(R.id.tv_public_head_middle_name)).getText().toString());
        // The title's centre above the back icon's bottom keeps both in one head band, and
        // back.bottom <= cells.top makes the list start only below that head.
        assertTrue("head: back " + back + ", title " + title + ", then cells " + cells,
                back.width() > 0 && title.centerY() < back.bottom && back.bottom <= cells.top && cells.height() > 0);
        Rect name = at(page, R.id.tv_contract_name_line1), chart = at(page, R.id.time_trend_chart);
        View cell = ((RecyclerView) page.findViewById(R.id.rv_multicolumn)).getChildAt(0);
        // The chart must fill at least two thirds of the cell's height: a 90-pixel cell needs a
        // chart of 60 or more.
        assertTrue("a cell's chart beside its name: name " + name + ", chart " + chart + ", cell " + cell.getHeight(),
                chart.left >= name.right && chart.height() * 3 >= cell.getHeight() * 2);
        // The order of these ids is the left-to-right order the loop below demands.
        int[] row = {R.id.iv_multi_show_subindex, R.id.mul_rb_fenshi, R.id.mul_rb_ri_kline, R.id.mul_rb_minute_kline,
                R.id.mul_rb_five_minute_kline, R.id.mul_rb_fifteen_minute_kline, R.id.multi_cycle_setting};
        Rect last = null;
        for (int id : row) {
            Rect r = at(page, id);
            // Each control must have width, lie below the cells and end by 1280; after the first,
            // each must start at or after the previous one's right edge on the same top line.
            assertTrue("bar under the cells, side by side: " + page.getResources().getResourceEntryName(id) + " " + r + " after " + last,
                    r.width() > 0 && r.top >= cells.bottom && r.bottom <= 1280 && (last == null || r.left >= last.right && r.top == last.top));
            last = r;
        }

        Finger.tap(PbSdkTestSupport.find(page.findViewById(R.id.mul_rg_trend_kline), "日K"));
        assertTrue(((RadioButton) page.findViewById(R.id.mul_rb_ri_kline)).isChecked());
        assertTrue(!((RadioButton) page.findViewById(R.id.mul_rb_fenshi)).isChecked());
        Activity setting = PbSdkTestSupport.tap(page, R.id.multi_cycle_setting);
        assertTrue(setting instanceof PbMultiCycleSettingActivity);
        assertEquals("周期设置（自选）", ((TextView) setting.findViewById(R.id.tv_public_head_middle_name)).getText().toString());
    }

    /**
     * All rectangles come from getLocationOnScreen plus the view's size, so views in different
     * parents compare in one frame: a view at (0, 96) sized 720 by 80 gives Rect(0, 96, 720, 176).
     */
    private static Rect at(Activity page, int id) {
        View v = page.findViewById(id);
        int[] p = new int[2];
        v.getLocationOnScreen(p);
        return new Rect(p[0], p[1], p[0] + v.getWidth(), p[1] + v.getHeight());
    }
}
