package com.syvitix.JyViewV3;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.syvitix.AndroidCore.ShadowRootView;
import com.syvitix.AndroidCore.ShadowUIViewBase;
import com.syvitix.AndroidCore.ShadowbaseContrlView;
import com.syvitix.AndroidCore.ShadowtdxAndroidCore;
import com.syvitix.AndroidCore.ShadowtdxSessionMgrProtocol;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.HqModule.HqTestSupport;
import com.syvitix.jyViewV2.V2JyLoginTest;
import com.syvitix.jyViewV2.V2JyMcCxViewTest;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.tdxJniBridge.ShadowJIXCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.syvitix.HqModule.HqTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bond reverse repo (view 1398276096, TM_GZNHG) opened for a repo code as the repo list hands it
 * over: the page offers the money as the amount to lend; lending 10000 yuan at the offered rate
 * sells 100 units of 100 yuan, the money goes down and the lent units show among the positions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowtdxAndroidCore.class, ShadowUIViewBase.class, ShadowRootView.class, ShadowbaseContrlView.class,
        ShadowtdxSessionMgrProtocol.class, ShadowJIXCommon.class}, instrumentedPackages = {"com.syvitix", "softKeyboard", "tdx.com"})
public class V2JyGznhgViewTest {

    @Test
    public void lendingOnARepoCodeTakesTheMoney() {
        V2JyLoginTest.login(V2JyLoginTest.openLogin(), "123456");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        Bundle bundle = new Bundle();
        bundle.putString("ZQCODE", "204001");
        bundle.putString("ZQNAME", "GC001");
        bundle.putString("ZQSETCODE", "1");
        tdxAppFuncs.getInstance().OpenMainView(1398276096, 2, bundle);
        idle();
        Object page = tdxAppFuncs.getInstance().GetViewManage().GetCurView();
        View root = ((com.syvitix.AndroidCore.UIViewBase) page).GetShowView();
        tdxZdyTextView lendable = ReflectionHelpers.getField(page, "mTxtKjje");
        assertEquals("100000 元", lendable.getText());
        assertEquals("2.14", ((EditText) root.findViewById(10)).getText().toString());
        ((EditText) root.findViewById(11)).setText("10000");
        HqTestSupport.findText(root, "借出").performClick();
        idle();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(2).performClick();
        idle();
        assertEquals("90000 元", lendable.getText());
        String positions = V2JyMcCxViewTest.query("持仓");
        assertTrue(positions, positions.contains("证券代码:204001") && positions.contains("股份余额:100"));
        assertTrue(V2JyMcCxViewTest.query("资金查询").startsWith("资金余额:90000.00"));
    }
}
