package com.galrero.pbmobile.stockdetail;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import start.Finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** 画线管理, opened from a futures contract's menu: its head (返回, 全部画线, 编辑), the contracts with drawn lines, 全选 and 删除 in edit mode. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PbDrawLineManagerActivityTest {

    @Test
    public void opensFromTheMenuWithItsHeadAndGoesBack() {
        Activity detail = PbSdkTestSupport.walk(PbSdkTestSupport.home(), "行情", "股票期权", "期货", "Copper 2512");
        Activity page = openFromMenu(detail);
        TextView title = PbSdkTestSupport.find(page.getWindow().getDecorView(), "全部画线");
        assertNotNull("no title 全部画线", title);
        Rect at = new Rect();
        assertTrue("title in the head: " + Finger.describe(title), title.getGlobalVisibleRect(at) && at.bottom <= 96);
        // no line drawn yet: 编辑 finds nothing to pick and the bar under the list stays hidden
        PbSdkTestSupport.walk(page, "编辑");
        assertEquals("没有可选画线！", ShadowToast.getTextOfLatestToast());
        assertFalse(page.findViewById(R.id.rl_drawline_edit_bottom).isShown());
        PbSdkTestSupport.tap(page, R.id.img_public_head_left_back);
        assertTrue(page.isFinishing());
    }

    /** The detail page offers no control for its drawing tool (isNeedShowDrawLine is false), so the tool is opened as PbKLineChartTest does; the line is drawn by a touch on its board. */
    @Test
    public void drawnLineIsListedAndDeletedWithSelectAll() {
        PbHQDetailComFragment chart = PbKLineChartTest.openDayKLine();
        PbKLineChartTest.drawHorizontalLine(chart);

        Activity page = openFromMenu(chart.getActivity());
        ListView list = page.findViewById(R.id.pb_drawline_edit_dslvlist);
        PbSdkTestSupport.waitUntil("the drawn contract listed", () -> PbSdkTestSupport.find(list, "Copper 2512") != null);
        PbSdkTestSupport.walk(page, "编辑");
        View bar = page.findViewById(R.id.rl_drawline_edit_bottom);
        assertTrue(bar.isShown());
        Finger.tap(bar.findViewById(R.id.check_drawline_edit_checkbox_all));
        assertNotNull("no 全选 in the bar", PbSdkTestSupport.find(bar, "全选"));
        Finger.tap(PbSdkTestSupport.find(bar, "删除(1)"));
        PbSdkTestSupport.walk(page, "删除");  // the dialog asks before all lines go
        PbSdkTestSupport.waitUntil("the list emptied", () -> list.getAdapter().getCount() == 0);
    }

    private static Activity openFromMenu(Activity detail) {
        PbSdkTestSupport.tap(detail, R.id.img_public_head_right_menu);
        Activity page = PbSdkTestSupport.walk(detail, "画线管理");
        assertEquals(PbDrawLineManagerActivity.class, page.getClass());
        PbSdkTestSupport.settle(2);
        return page;
    }
}
