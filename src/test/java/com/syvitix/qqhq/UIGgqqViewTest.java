/*
 * Walks from the app's start through the trade tab's option menu to the T board and reads its rows
 * through the board ListView's adapter. It then picks another month from a dialog list and taps a
 * call price to open that contract's page. The board view found at the start is reused after the
 * month change, so its adapter has to be refreshed in place for the later count and rows to hold.
 */
package com.syvitix.qqhq;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.syvitix.AndroidCore.ShadowRootView;
import com.syvitix.AndroidCore.ShadowUIViewBase;
import com.syvitix.AndroidCore.ShadowbaseContrlView;
import com.syvitix.AndroidCore.ShadowtdxAndroidCore;
import com.syvitix.AndroidCore.ShadowtdxSessionMgrProtocol;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.HqModule.HqTestSupport;
import com.syvitix.tdxJniBridge.ShadowJIXCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import start.Finger;

import static com.syvitix.HqModule.HqTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The stock-option T board from the trade centre's 股票期权 menu (T型报价): the first month's strikes
 * with their calls and puts, another month's from the top bar's month button; a tapped call opens
 * its stock page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowtdxAndroidCore.class, ShadowUIViewBase.class, ShadowRootView.class, ShadowbaseContrlView.class,
        ShadowtdxSessionMgrProtocol.class, ShadowJIXCommon.class}, instrumentedPackages = {"com.syvitix", "softKeyboard", "tdx.com"})
public class UIGgqqViewTest {

    @Test
    public void boardShowsTheMonthsOptionsAndOpensATappedOne() throws Exception {
        Activity activity = HqTestSupport.start();
        View window = activity.getWindow().getDecorView();
        HqTestSupport.tap(window, "交易");
        HqTestSupport.tap(window, "股票期权");
        HqTestSupport.tap(window, "T型报价");
        UIViewBase page = tdxAppFuncs.getInstance().GetViewManage().GetCurView();
        // The menu path has to land on the option board page itself.
        assertTrue(page instanceof UIGgqqView);
        ListView board = HqTestSupport.find(page.GetShowView(), ListView.class);
        assertEquals(2, board.getAdapter().getCount());
        // getView builds row 0 straight from the adapter; its children 0, 2 and 4 hold the call
        // price, the strike and the put price.
        ViewGroup row = (ViewGroup) board.getAdapter().getView(0, null, board);
        assertEquals("0.1350", ((TextView) row.getChildAt(0)).getText().toString());
        assertEquals("2.400", ((TextView) row.getChildAt(2)).getText().toString());
        assertEquals("0.0250", ((TextView) row.getChildAt(4)).getText().toString());
        // the call rose (0.1200 to 0.1350) and takes the Up colour, the put fell (0.0300 to 0.0250): Down
        assertEquals(tdxColorSetV2.getInstance().GetTdxColorSet("Default", "Up"), ((TextView) row.getChildAt(0)).getCurrentTextColor());
        assertEquals(tdxColorSetV2.getInstance().GetTdxColorSet("Default", "Down"), ((TextView) row.getChildAt(4)).getCurrentTextColor());

        // the top bar's month button: another month's contracts
        HqTestSupport.tap(window, "0月");
        // The month list is the latest dialog's ListView; item 1 is read from its adapter, and
        // then the shown row at the same index is tapped.
        ListView months = HqTestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        assertEquals("2024年09月", months.getAdapter().getItem(1));
        Finger.tap(months.getChildAt(1));
        idle();
        assertEquals(1, board.getAdapter().getCount());
        // After the switch the laid-out child is read rather than a fresh getView, because the
        // next tap needs a view that is on screen.
        row = (ViewGroup) board.getChildAt(0);
        assertEquals("0.1180", ((TextView) row.getChildAt(0)).getText().toString());

        // the call opens its stock page
        Finger.tap(row.getChildAt(0));
        idle();
        // The title in the top bar of the opened page carries the contract's name.
        assertNotNull(HqTestSupport.findText(tdxAppFuncs.getInstance().GetViewManage().GetTopBar().GetShowView(), "50ETF购9月2500"));
    }
}
