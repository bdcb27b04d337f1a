package com.syvitix.jyViewV2;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.syvitix.AndroidCore.ShadowRootView;
import com.syvitix.AndroidCore.ShadowUIViewBase;
import com.syvitix.AndroidCore.ShadowbaseContrlView;
import com.syvitix.AndroidCore.ShadowtdxAndroidCore;
import com.syvitix.AndroidCore.ShadowtdxSessionMgrProtocol;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.HqModule.HqTestSupport;
import com.syvitix.tdxJniBridge.ShadowJIXCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


import static com.syvitix.HqModule.HqTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The query pages a logged-in user opens from the trade functions (query); from the order page's
 * function bar the cancellable orders, where an open order is cancelled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowtdxAndroidCore.class, ShadowUIViewBase.class, ShadowRootView.class, ShadowbaseContrlView.class,
        ShadowtdxSessionMgrProtocol.class, ShadowJIXCommon.class}, instrumentedPackages = {"com.syvitix", "softKeyboard", "tdx.com"})
public class V2JyMcCxViewTest {

    /** Taps a query of the trade centre; the lines of the query page it shows. */
    public static String query(String title) {
        V2JyLoginTest.menu(title);
        ListView list = HqTestSupport.find(tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetShowView(), ListView.class);
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            lines.append(list.getAdapter().getItem(i)).append('\n');
        }
        return lines.toString();
    }

    /** Buys on the order page at the given price: the page. */
    private static View buy(String code, String price, String qty) {
        View root = V2JyLoginTest.loggedIn("买入").GetShowView();
        ((EditText) root.findViewById(1)).setText(code);
        idle();
        ((EditText) root.findViewById(2)).setText(price);
        ((EditText) root.findViewById(3)).setText(qty);
        HqTestSupport.findText(root, "买入").performClick();
        idle();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(2).performClick();
        idle();
        return root;
    }

    @Test
    public void openOrderIsCancelledFromTheCancelList() {
        View order = buy("600000", "10.00", "200");
        HqTestSupport.findText(order, "撤单").performClick();
        idle();
        ListView list = HqTestSupport.find(tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetShowView(), ListView.class);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        idle();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(1).performClick();
        idle();
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(query("当日委托").contains("委托数量:200  状态:2"));
    }
}
