package com.syvitix.jyViewV2;

import android.view.View;
import android.widget.EditText;

import com.syvitix.AndroidCore.ShadowRootView;
import com.syvitix.AndroidCore.ShadowUIViewBase;
import com.syvitix.AndroidCore.ShadowbaseContrlView;
import com.syvitix.AndroidCore.ShadowtdxAndroidCore;
import com.syvitix.AndroidCore.ShadowtdxSessionMgrProtocol;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.HqModule.HqTestSupport;
import com.syvitix.tdxJniBridge.ShadowJIXCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;


import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Bank transfer (the trade centre's 银证转账): the account's bank shown; a wrong fund password is
 * refused, the right one moves the amount from the bank into the account and back; more than the
 * money available does not leave.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowtdxAndroidCore.class, ShadowUIViewBase.class, ShadowRootView.class, ShadowbaseContrlView.class,
        ShadowtdxSessionMgrProtocol.class, ShadowJIXCommon.class}, instrumentedPackages = {"com.syvitix", "softKeyboard", "tdx.com"})
public class V2JyYzzzViewTest {

    /** Amount and fund password typed, a direction tapped: the message shown. */
    private static void transfer(UIViewBase page, String direction, String amount, String password, String answer) {
        V2JyLoginTest.type(ReflectionHelpers.<EditText>getField(page, "mEditZzje"), amount);
        V2JyLoginTest.type(ReflectionHelpers.<EditText>getField(page, "mEditZjmm"), password);
        HqTestSupport.tap(page.GetShowView(), direction);
        View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(answer, HqTestSupport.findText(box, answer));
        HqTestSupport.tap(box, "确定");
    }

    @Test
    public void moneyMovesBetweenBankAndAccount() {
        UIViewBase page = V2JyLoginTest.loggedIn("银证转账");
        assertNotNull(HqTestSupport.findText(page.GetShowView(), "工商银行"));
        transfer(page, "银行转证券", "1000", "123456", "资金密码错误");
        transfer(page, "银行转证券", "1000", "888888", "转账成功");
        transfer(page, "证券转银行", "200000", "888888", "可取资金不足");
        transfer(page, "证券转银行", "500", "888888", "转账成功");
        String money = V2JyMcCxViewTest.query("资金查询");
        assertTrue(money, money.startsWith("资金余额:100500.00"));
    }
}
