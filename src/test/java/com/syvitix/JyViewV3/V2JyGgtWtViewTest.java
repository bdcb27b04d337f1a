package com.syvitix.JyViewV3;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.syvitix.AndroidCore.ShadowRootView;
import com.syvitix.AndroidCore.ShadowUIViewBase;
import com.syvitix.AndroidCore.ShadowbaseContrlView;
import com.syvitix.AndroidCore.ShadowtdxAndroidCore;
import com.syvitix.AndroidCore.ShadowtdxSessionMgrProtocol;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.HqModule.HqTestSupport;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.jyViewV2.V2JyLoginTest;
import com.syvitix.jyViewV2.V2JyMcCxViewTest;
import com.syvitix.tdxJniBridge.ShadowJIXCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import start.Finger;


import static com.syvitix.HqModule.HqTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * HK Stock Connect buy (TM_GGTMR, the trade menu's item GGTMR): the code typed in the page's code
 * choice, the page shows the name, last price, limits (from the close), lot and buyable quantity; the order filled at the
 * price takes the money and shows among today's orders; 持仓 then lists it beside the A shares, each under its kind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowtdxAndroidCore.class, ShadowUIViewBase.class, ShadowRootView.class, ShadowbaseContrlView.class,
        ShadowtdxSessionMgrProtocol.class, ShadowJIXCommon.class}, instrumentedPackages = {"com.syvitix", "softKeyboard", "tdx.com"})
public class V2JyGgtWtViewTest {

    @Test
    public void connectBuyOfATypedCode() {
        Object page = V2JyLoginTest.loggedIn("港股通买入");
        typeCode(page, "00700");
        assertEquals("腾讯控股", ((tdxZdyTextView) ReflectionHelpers.getField(page, "mTextGpmc")).getText());
        EditText price = ReflectionHelpers.getField(page, "mEditWtJg");
        assertEquals("382.00", price.getText().toString());
        assertEquals("200 股", ((tdxZdyTextView) ReflectionHelpers.getField(page, "mTxtKm")).getText());
        // the limits of the code, 10% around its close (380.00)
        View root = ((UIViewBase) page).GetShowView();
        assertNotNull(HqTestSupport.findText(root, "涨停:418.00"));
        assertNotNull(HqTestSupport.findText(root, "跌停:342.00"));
        order(page, "100", 1);
        assertEquals("100 股", ((tdxZdyTextView) ReflectionHelpers.getField(page, "mTxtKm")).getText());
        String orders = V2JyMcCxViewTest.query("当日委托");
        assertTrue(orders, orders.contains("证券代码:00700") && orders.contains("委托数量:100  状态:已成"));
        assertTrue(V2JyMcCxViewTest.query("资金查询").startsWith("资金余额:61800.00"));
        String held = V2JyMcCxViewTest.query("持仓");
        assertTrue(held, held.contains("证券代码:600000") && held.contains("股东代码:A100000001  账号类别:沪A")
                && held.contains("证券代码:00700") && held.contains("股东代码:H000000001  账号类别:沪港"));
    }

    /** Types a code in the page's code choice, opened by tapping its code row. */
    static void typeCode(Object page, String code) {
        Finger.tap((View) ((tdxZdyTextView) ReflectionHelpers.getField(page, "mEditGpdm")).getParent());
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        V2JyLoginTest.type(HqTestSupport.find(choice.getWindow().getDecorView(), EditText.class), code);
        Finger.tap(choice.getButton(DialogInterface.BUTTON_POSITIVE));
        idle();
    }

    /** Orders a quantity with the page's order button and confirms with the given button of the confirmation; the answer closed. */
    static void order(Object page, String quantity, int confirm) {
        V2JyLoginTest.type((EditText) ReflectionHelpers.getField(page, "mEditAWtSl"), quantity);
        Finger.tap((View) ReflectionHelpers.getField(page, "mBtnOkBig"));
        idle();
        Finger.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(confirm));
        idle();
        HqTestSupport.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
    }
}
