package com.syvitix.jyViewV2;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.util.ReflectionHelpers;

import start.Finger;

import static com.syvitix.HqModule.HqTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The query pages a logged-in user opens from the trade functions (query); from the order page's
 * function bar the cancellable orders, where an open order is cancelled; the orders and fills of
 * earlier days (历史委托, 历史成交).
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

    /** On the order page shown: the quantity typed, the order button tapped and confirmed; the texts of the answer the page shows, which is then closed. */
    public static String order(View root, String button, String qty) {
        V2JyLoginTest.type((EditText) root.findViewById(3), qty);
        HqTestSupport.tap(root, button);
        Finger.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(2));
        idle();
        View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String texts = texts(box);
        HqTestSupport.tap(box, "确定");
        return texts;
    }

    /** The texts shown under a view, one a line. */
    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder texts = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** Buys on the order page at the given price: the page. */
    private static View buy(String code, String price, String qty) {
        View root = V2JyLoginTest.loggedIn("买入").GetShowView();
        V2JyLoginTest.type((EditText) root.findViewById(1), code);
        idle();
        V2JyLoginTest.type((EditText) root.findViewById(2), price);
        order(root, "买入", qty);
        return root;
    }

    @Test
    public void openOrderIsCancelledFromTheCancelListEarlierDaysShown() {
        View order = buy("600000", "10.00", "200");
        // the page's own 持仓 opens the positions titled 持仓 (the title bar was blank), then back
        HqTestSupport.tap(order, "持仓");
        assertNotNull(HqTestSupport.findText(tdxAppFuncs.getInstance().GetViewManage().GetTopBar().GetShowView(), "持仓"));
        Finger.tap((View) ReflectionHelpers.getField(tdxAppFuncs.getInstance().GetViewManage().GetTopBar(), "mBackBtn"));
        idle();
        HqTestSupport.tap(order, "撤单");
        ListView list = HqTestSupport.find(tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetShowView(), ListView.class);
        assertEquals(1, list.getAdapter().getCount());
        Finger.tap(list.getChildAt(0));
        idle();
        HqTestSupport.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(query("当日委托").contains("委托数量:200  状态:已撤"));
        // the orders and fills of earlier days, dated
        String orders = query("历史委托");
        assertTrue(orders, orders.contains("委托日期:20240603  委托编号:901  证券代码:600000  证券名称:浦发银行  买卖标志:买入  委托价格:9.50  委托数量:1000  状态:已成")
                && orders.contains("委托日期:20240604  委托编号:902  证券代码:000001") && orders.contains("状态:已撤"));
        String fills = query("历史成交");
        assertTrue(fills, fills.contains("委托日期:20240603  委托编号:901  证券代码:600000  证券名称:浦发银行  买卖标志:买入  成交价格:9.50  成交数量:1000")
                && !fills.contains("000001"));
    }
}
