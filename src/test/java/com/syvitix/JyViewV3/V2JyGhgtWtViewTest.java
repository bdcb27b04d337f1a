/*
 * Logs in, opens the 沪深港通 buy page from its menu item, types a code through the Hong Kong buy
 * test's code choice, and checks the name, the buyable quantity and the account kind the page
 * picked. It then orders with that test's order helper and looks for the filled order in today's
 * orders. Both helpers read and drive the page through private fields by reflection.
 */
package com.syvitix.JyViewV3;

import com.syvitix.AndroidCore.ShadowRootView;
import com.syvitix.AndroidCore.ShadowUIViewBase;
import com.syvitix.AndroidCore.ShadowbaseContrlView;
import com.syvitix.AndroidCore.ShadowtdxAndroidCore;
import com.syvitix.AndroidCore.ShadowtdxSessionMgrProtocol;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.jyViewV2.V2JyLoginTest;
import com.syvitix.jyViewV2.V2JyMcCxViewTest;
import com.syvitix.tdxJniBridge.ShadowJIXCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;


import static com.syvitix.HqModule.HqTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 沪深港通 buy (TM_GHGTMR) opened from its frame item GHGTMR: the code is carried by both connects and
 * the account holds a 沪港通 shareholder code and no 深港通 one, so the page takes 沪港通 and the confirmed order fills.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowtdxAndroidCore.class, ShadowUIViewBase.class, ShadowRootView.class, ShadowbaseContrlView.class,
        ShadowtdxSessionMgrProtocol.class, ShadowJIXCommon.class}, instrumentedPackages = {"com.syvitix", "softKeyboard", "tdx.com"})
public class V2JyGhgtWtViewTest {
    @Test
    public void shanghaiShenzhenConnectBuyFromItsItem() {
        // The menu label alone picks the page, so this check confirms that the label leads to
        // V2JyGhgtWtView.
        Object page = V2JyLoginTest.loggedIn("沪深港通买入");
        assertTrue(page instanceof V2JyGhgtWtView);
        V2JyGgtWtViewTest.typeCode(page, "00700");
        assertEquals("腾讯控股", ((tdxZdyTextView) ReflectionHelpers.getField(page, "mTextGpmc")).getText());
        assertEquals("200 股", ((tdxZdyTextView) ReflectionHelpers.getField(page, "mTxtKm")).getText());
        // The account kind is read from a private field, so renaming mCurZhlb breaks this check.
        assertEquals(40, (int) ReflectionHelpers.getField(page, "mCurZhlb"));
        // Confirms with view id 2 of the confirmation dialog, where the Hong Kong buy test
        // confirms with id 1.
        V2JyGgtWtViewTest.order(page, "100", 2);
        // After buying 100 shares, the buyable quantity falls from 200 to 100.
        assertEquals("100 股", ((tdxZdyTextView) ReflectionHelpers.getField(page, "mTxtKm")).getText());
        String orders = V2JyMcCxViewTest.query("当日委托");
        assertTrue(orders, orders.contains("证券代码:00700") && orders.contains("委托数量:100  状态:已成"));
    }
}
