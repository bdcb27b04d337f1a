package com.syvitix.JyViewV3;

import android.view.View;
import android.widget.EditText;

import com.syvitix.AndroidCore.ShadowRootView;
import com.syvitix.AndroidCore.ShadowUIViewBase;
import com.syvitix.AndroidCore.ShadowbaseContrlView;
import com.syvitix.AndroidCore.ShadowtdxAndroidCore;
import com.syvitix.AndroidCore.ShadowtdxSessionMgrProtocol;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Bond reverse repo (view 1398276096, TM_GZNHG), the trade centre's 国债逆回购, whose menu item hands
 * the page its repo code as the page's callers do: the page offers the money as the amount to lend;
 * lending more than the money is refused; lending 10000 yuan at the offered rate sells 100 units of
 * 100 yuan, the money goes down and the lent units show among the positions, under the account's 沪A code; the
 * rate and the amount fields are high enough for their text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowtdxAndroidCore.class, ShadowUIViewBase.class, ShadowRootView.class, ShadowbaseContrlView.class,
        ShadowtdxSessionMgrProtocol.class, ShadowJIXCommon.class}, instrumentedPackages = {"com.syvitix", "softKeyboard", "tdx.com"})
public class V2JyGznhgViewTest {

    /** An amount typed, 借出 tapped and confirmed: the texts of the page's answer, which is then closed. */
    private static String lend(View root, String amount) {
        V2JyLoginTest.type((EditText) root.findViewById(11), amount);
        HqTestSupport.tap(root, "借出");
        HqTestSupport.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String texts = V2JyMcCxViewTest.texts(box);
        HqTestSupport.tap(box, "确定");
        return texts;
    }

    @Test
    public void lendingOnARepoCodeTakesTheMoney() {
        Object page = V2JyLoginTest.loggedIn("国债逆回购");
        View root = ((com.syvitix.AndroidCore.UIViewBase) page).GetShowView();
        tdxZdyTextView lendable = ReflectionHelpers.getField(page, "mTxtKjje");
        assertEquals("100000 元", lendable.getText());
        assertEquals("2.14", ((EditText) root.findViewById(10)).getText().toString());
        assertFalse(ShadowToast.showedToast("没有相应的股东代码信息,可能导致交易无法成功!"));
        for (int id : new int[]{10, 11}) {
            EditText field = root.findViewById(id);
            assertTrue(field.getHeight() - field.getPaddingTop() - field.getPaddingBottom() >= field.getLineHeight());
        }
        String refused = lend(root, "200000");
        assertTrue(refused, refused.contains("可用资金不足"));
        assertEquals("100000 元", lendable.getText());
        lend(root, "10000");
        assertEquals("90000 元", lendable.getText());
        String positions = V2JyMcCxViewTest.query("持仓");
        String repo = positions.substring(positions.indexOf("证券代码:204001"));
        repo = repo.substring(0, repo.indexOf('\n'));
        assertTrue(repo, repo.contains("股份余额:100") && repo.endsWith("股东代码:A100000001  账号类别:沪A"));
        assertTrue(V2JyMcCxViewTest.query("资金查询").startsWith("资金余额:90000.00"));
    }
}
