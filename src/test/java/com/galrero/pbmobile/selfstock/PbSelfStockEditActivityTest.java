package com.galrero.pbmobile.selfstock;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbkit.selfstock.PbSelfGroup;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.PbSdkTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import start.Finger;

import static com.galrero.pbmobile.hq.qiquan.PbNewQQSaiXuanActivityTest.contrast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The self list editor, opened from the setting drawer (on the menu's ground) of the SDK home's 自选: pinning a row to the top
 * and deleting the checked rows change the saved self list; back on 自选, and after a sort by 涨幅, the names and codes keep
 * their size in the rows they move to. A stock's detail page adds the stock to a group checked in its 编辑分组 sheet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PbSelfStockEditActivityTest {
    private static final int SELF = PbSelfGroup.PLATE_ID_DEFAULT_SELF;

    @Test
    public void pinsToTopAndDeletesChecked() {
        Activity home = PbSdkTestSupport.home();
        PbNewSelfDataManager self = PbNewSelfDataManager.getInstance();
        for (PbCodeInfo c : self.getSelfGroupContractList(SELF)) self.removeFromSelf(-1, -1, "", c);
        self.addContractToGroup(new PbCodeInfo(1000, "600000", 0, "PF Bank", 0), SELF);
        self.addContractToGroup(new PbCodeInfo(1000, "510050", 0, "50ETF", 30), SELF);
        self.addContractToGroup(new PbCodeInfo(2000, "cu2512", 0, "Copper 2512", 0), SELF);
        List<String> before = codes(self.getSelfGroupContractList(SELF));

        Activity main = PbSdkTestSupport.walk(home, "自选");
        View screen = main.getWindow().getDecorView();
        PbSdkTestSupport.waitUntil("Copper 2512 listed", () -> PbSdkTestSupport.find(screen, "Copper 2512") != null);
        float nameSize = PbSdkTestSupport.find(screen, "Copper 2512").getTextSize(), codeSize = PbSdkTestSupport.find(screen, "cu2512").getTextSize();
        PbSdkTestSupport.tap(main, R.id.img_public_head_right_myhq_setting);
        // the setting drawer's rows lie on the menu's ground, not over the list's words
        View menu = (View) main.findViewById(R.id.pb_menu_self_edit).getParent();
        assertEquals(0xFFFFFFFF, ((ColorDrawable) menu.getBackground()).getColor());
        PbSelfStockEditActivity page = (PbSelfStockEditActivity) PbSdkTestSupport.walk(main, "编辑自选");
        ListView list = page.findViewById(R.id.pb_self_edit_dslvlist);
        Finger.tap(row(list, before.indexOf("cu2512")).findViewById(R.id.pb_mystock_edit_zhiding));
        List<String> pinned = codes(self.getSelfGroupContractList(SELF));
        assertEquals("cu2512", pinned.get(0));
        assertEquals(3, pinned.size());

        Finger.tap(row(list, pinned.indexOf("600000")).findViewById(R.id.check_pb_mystock_edit_checkbox));
        Finger.tap(page.findViewById(R.id.btn_pb_mystock_edit_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        Finger.tap(confirm.findViewById(R.id.btn_pos));
        List<String> expected = new ArrayList<>(pinned);
        expected.remove("600000");
        assertEquals(expected, codes(self.getSelfGroupContractList(SELF)));
        assertEquals(expected.size(), list.getAdapter().getCount());

        // back on 自选 copper takes the first row, PF Bank's before; the sort by 涨幅 moves it again
        PbSdkTestSupport.tap(page, R.id.img_public_head_left_back);
        PbSdkTestSupport.waitUntil("copper first", () -> PbSdkTestSupport.top() == main && "Copper 2512".equals(firstName(main)));
        assertSizes(screen, nameSize, codeSize);
        PbSdkTestSupport.walk(main, "涨幅", "涨幅");
        PbSdkTestSupport.waitUntil("copper last", () -> "50ETF".equals(firstName(main)));
        assertSizes(screen, nameSize, codeSize);
    }

    @Test
    public void cancelledSortShowsTheOrderPinnedSinceTheLastSort() {
        Activity home = PbSdkTestSupport.home();
        PbNewSelfDataManager self = PbNewSelfDataManager.getInstance();
        for (PbCodeInfo c : self.getSelfGroupContractList(SELF)) self.removeFromSelf(-1, -1, "", c);
        self.addContractToGroup(new PbCodeInfo(1000, "600000", 0, "PF Bank", 0), SELF);
        self.addContractToGroup(new PbCodeInfo(2000, "cu2512", 0, "Copper 2512", 0), SELF);
        List<String> before = codes(self.getSelfGroupContractList(SELF));
        Activity main = PbSdkTestSupport.walk(home, "自选");
        PbSdkTestSupport.waitUntil("Copper 2512 listed", () -> PbSdkTestSupport.find(main.getWindow().getDecorView(), "Copper 2512") != null);
        PbSdkTestSupport.walk(main, "涨幅", "涨幅", "涨幅");  // descending, ascending, unsorted

        PbSdkTestSupport.tap(main, R.id.img_public_head_right_myhq_setting);
        PbSelfStockEditActivity page = (PbSelfStockEditActivity) PbSdkTestSupport.walk(main, "编辑自选");
        String last = before.get(1);
        Finger.tap(row(page.findViewById(R.id.pb_self_edit_dslvlist), 1).findViewById(R.id.pb_mystock_edit_zhiding));
        assertEquals(last, codes(self.getSelfGroupContractList(SELF)).get(0));
        PbSdkTestSupport.tap(page, R.id.img_public_head_left_back);
        String lastName = "cu2512".equals(last) ? "Copper 2512" : "PF Bank";
        PbSdkTestSupport.waitUntil("pinned first", () -> PbSdkTestSupport.top() == main && lastName.equals(firstName(main)));

        PbSdkTestSupport.walk(main, "涨幅", "涨幅", "涨幅");
        PbSdkTestSupport.settle();
        assertEquals(lastName, firstName(main));  // the pinned order, not the one before the pin
    }

    @Test
    public void detailPageEditGroupAddsTheContractToTheCheckedGroup() {
        Activity page = PbSdkTestSupport.walk(PbSdkTestSupport.home(), "行情", "股票期权", "股票", "个股", "PF Bank");
        PbNewSelfDataManager self = PbNewSelfDataManager.getInstance();
        for (PbCodeInfo c : self.getSelfGroupContractList(SELF)) self.removeFromSelf(-1, -1, "", c);
        // the bottom panel's 编辑分组 opens the group sheet; a touch on the 自选 row checks it, 确定 adds PF Bank
        Finger.tap(PbSdkTestSupport.find(page.findViewById(R.id.bottom_menu_panel), "编辑分组"));
        Finger.tap(PbSdkTestSupport.onTop(root -> PbSdkTestSupport.find(root, "自选")));
        PbSdkTestSupport.settle(1);
        Finger.tap(PbSdkTestSupport.onTop(root -> PbSdkTestSupport.find(root, "确定")));
        assertEquals("[600000]", codes(self.getSelfGroupContractList(SELF)).toString());
    }

    /** In 黑色 (the SDK home opened with that theme) the page's head turns dark under its title's light words. */
    @Test
    public void titleReadsOnTheDarkGround() {
        Activity main = PbSdkTestSupport.walk(PbSdkTestSupport.home("Theme_Black"), "自选");
        PbSdkTestSupport.tap(main, R.id.img_public_head_right_myhq_setting);
        Activity page = PbSdkTestSupport.walk(main, "编辑自选");
        TextView title = page.findViewById(R.id.pb_self_edit_tittle_tv);
        View head = (View) title.getParent();
        int ground = head.getBackground() instanceof ColorDrawable ? ((ColorDrawable) head.getBackground()).getColor() : 0xFFFAFAFA; // else the window's
        assertTrue(contrast(title.getCurrentTextColor(), ground) >= 3);
    }

    /** The name in the self list's first row (the list's head holds none). */
    private static String firstName(Activity main) {
        TextView name = main.findViewById(R.id.lv_pb_mystock_listview).findViewById(R.id.item1);
        return name == null ? null : name.getText().toString();
    }

    private static void assertSizes(View screen, float nameSize, float codeSize) {
        assertEquals(nameSize, PbSdkTestSupport.find(screen, "Copper 2512").getTextSize(), 0.01);
        assertEquals(codeSize, PbSdkTestSupport.find(screen, "cu2512").getTextSize(), 0.01);
    }

    /** The row laid out at the position (once the list shows it). */
    private static View row(ListView list, int position) {
        PbSdkTestSupport.waitUntil("row " + position + " laid out", () -> list.getChildAt(position - list.getFirstVisiblePosition()) != null);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static List<String> codes(List<PbCodeInfo> contracts) {
        List<String> codes = new ArrayList<>();
        for (PbCodeInfo c : contracts) codes.add(c.ContractID);
        return codes;
    }
}
