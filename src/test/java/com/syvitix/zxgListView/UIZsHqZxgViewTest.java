package com.syvitix.zxgListView;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.syvitix.AndroidCore.ShadowRootView;
import com.syvitix.AndroidCore.ShadowUIViewBase;
import com.syvitix.AndroidCore.ShadowbaseContrlView;
import com.syvitix.AndroidCore.ShadowtdxAndroidCore;
import com.syvitix.AndroidCore.ShadowtdxSessionMgrProtocol;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.HqModule.HqTestSupport;
import com.syvitix.tdxJniBridge.ShadowJIXCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.syvitix.HqModule.HqTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The watchlist tab: its index strip, the stocks of the store with their quotes, sorted by a tapped column; a
 * stock deleted by a long tap, one added from elsewhere, one put on top in the edit page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowtdxAndroidCore.class, ShadowUIViewBase.class, ShadowRootView.class, ShadowbaseContrlView.class,
        ShadowtdxSessionMgrProtocol.class, ShadowJIXCommon.class}, instrumentedPackages = {"com.syvitix", "softKeyboard", "tdx.com"})
public class UIZsHqZxgViewTest {

    private static String codes(ListView list) {
        ListAdapter adapter = list.getAdapter();
        StringBuilder codes = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            codes.append(i == 0 ? "" : ",").append(((tdxHQGGInfo) adapter.getItem(i)).Code);
        }
        return codes.toString();
    }

    /** The watchlist tab (the frame's "ZXG" item opens view 790429696). */
    private static ListView openTab() {
        tdxAppFuncs.getInstance().OpenMainView(790429696, 2, null);
        idle();
        return HqTestSupport.find(tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetShowView(), ListView.class);
    }

    @Test
    public void listsSortsDeletesAddsAndReorders() {
        HqTestSupport.start();
        ListView list = openTab();
        UIViewBase page = tdxAppFuncs.getInstance().GetViewManage().GetCurView();
        // the index strip: the indexes of zone zxg_zs_zst with their quotes
        assertNotNull(HqTestSupport.findText(page.GetShowView(), "上证指数\n3012.50"));
        assertEquals("600000,000001,600519", codes(list));
        assertEquals("10.20", ((tdxHQGGInfo) list.getAdapter().getItem(0)).Now);

        HqTestSupport.findText(page.GetShowView(), "涨幅").performClick();
        assertEquals("600000,000001,600519", codes(list));
        HqTestSupport.findText(page.GetShowView(), "涨幅").performClick();
        assertEquals("600519,000001,600000", codes(list));
        HqTestSupport.findText(page.GetShowView(), "涨幅").performClick();

        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        idle();
        assertEquals("600000,600519", codes(list));

        tdxAppFuncs.getInstance().AddZxg("300750", 0);
        idle();
        assertEquals("600000,600519,300750", codes(list));

        tdxAppFuncs.getInstance().OpenMainView(790495232, 2, null);
        idle();
        ListView edit = HqTestSupport.find(tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetShowView(), ListView.class);
        View row = edit.getAdapter().getView(2, null, edit);
        row.findViewById(com.syvitix.androidCCZQ.R.id.ll_zd).performClick();
        list = openTab();
        assertEquals("300750,600000,600519", codes(list));
        assertEquals(3, tdxProcessHq.getInstance().GetAllZxgByGroupId("zxg").length());
    }
}
