package com.syvitix.JyGgqqView;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvitix.AndroidCore.ShadowRootView;
import com.syvitix.AndroidCore.ShadowUIViewBase;
import com.syvitix.AndroidCore.ShadowbaseContrlView;
import com.syvitix.AndroidCore.ShadowtdxAndroidCore;
import com.syvitix.AndroidCore.ShadowtdxSessionMgrProtocol;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.HqModule.HqTestSupport;
import com.syvitix.javaControl.tdxAdjustEdit;
import com.syvitix.jyViewV2.V2JyLoginTest;
import com.syvitix.tdxJniBridge.ShadowJIXCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import start.Finger;
import java.util.HashMap;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.syvitix.HqModule.HqTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Stock options (the trade centre's tab 股票期权, its item 期权委托 GGQQWT, TM_GGQQWT): without an option session the item opens
 * the trade login for options; once logged in, the option order page: a contract of the
 * underlying's month chosen from its list (the default price mode fills the price from its quote),
 * a typed price (指定价) and amount, buy to open (买开),
 * confirmed; the order fills and the page's option positions show the contracts. Selling to close
 * (卖平) more than held is refused, and the page takes the next order: the contracts it offers
 * are held by the waiting sell. Selling to open (卖开) writes a contract: the positions show it short.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowtdxAndroidCore.class, ShadowUIViewBase.class, ShadowRootView.class, ShadowbaseContrlView.class,
        ShadowtdxSessionMgrProtocol.class, ShadowJIXCommon.class}, instrumentedPackages = {"com.syvitix", "softKeyboard", "tdx.com"})
public class V2JyGgqqWtViewTest {

    /** Taps the entry of a pop-up list of the page. */
    private static void choose(View page, int id, int entry) {
        Finger.tap(page.findViewById(id));
        ListView list = HqTestSupport.find(shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        Finger.tap(list.getChildAt(entry));
        idle();
    }

    /** Amount typed, an order button tapped and the confirmation accepted: the page's answer, or the refusal it shows. */
    private static String order(UIViewBase page, int button, String amount) {
        V2JyLoginTest.type((tdxAdjustEdit) ReflectionHelpers.getField(page, "mEditWtsl"), amount);
        Finger.tap(page.GetShowView().findViewById(button));
        idle();
        Finger.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(1));
        idle();
        View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TextView answer = HqTestSupport.findText(box, "返回信息");
        if (answer == null) {
            return HqTestSupport.find(ShadowToast.getLatestToast().getView(), TextView.class).getText().toString();
        }
        HqTestSupport.tap(box, "确定");
        return answer.getText().toString();
    }

    @Test
    public void buyToOpenThenSellToCloseNoMoreThanHeld() {
        HqTestSupport.start();
        // the trade centre's tab 股票期权, its 期权委托
        V2JyLoginTest.menu("股票期权");
        HqTestSupport.tap(tdxAppFuncs.getInstance().getMainActivity().getWindow().getDecorView(), "期权委托");
        V2JyLoginTest.login(tdxAppFuncs.getInstance().GetViewManage().GetCurView(), "123456");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        UIViewBase page = tdxAppFuncs.getInstance().GetViewManage().GetCurView();
        View root = page.GetShowView();
        assertEquals("50ETF", ((TextView) root.findViewById(16)).getText().toString());
        choose(root, 18, 2);
        assertEquals("50ETF购6月2500", ((TextView) root.findViewById(18)).getText().toString());
        // the default price mode (对手价) takes the contract's quote: buy at the ask, sell at the bid
        assertEquals("对手价 0.0701/0.0699", ((TextView) root.findViewById(23)).getText() + " "
                + ((tdxAdjustEdit) ReflectionHelpers.getField(page, "mEditWtjg")).GetEditText().getText());
        choose(root, 23, 1);
        V2JyLoginTest.type((tdxAdjustEdit) ReflectionHelpers.getField(page, "mEditWtjg"), "0.0800");
        String answer = order(page, 19, "2");
        assertTrue(answer, answer.startsWith("返回信息：委托已提交，报单编号1"));
        List<HashMap<String, String>> positions = ReflectionHelpers.getField(page, "mDataMapList");
        assertEquals("10006003 2 2", positions.get(0).get("secu_code") + " " + positions.get(0).get("current_position")
                + " " + positions.get(0).get("enable_position"));
        // selling to close more than held is refused, and the page takes the next order
        assertEquals("可卖数量不足", order(page, 20, "3"));
        answer = order(page, 20, "2");
        assertTrue(answer, answer.startsWith("返回信息：委托已提交，报单编号2"));
        positions = ReflectionHelpers.getField(page, "mDataMapList");
        assertEquals("2 0", positions.get(0).get("current_position") + " " + positions.get(0).get("enable_position"));
        // selling to open (卖开) writes the contract: a short position (bs_flag 1) for the margin taken from the money
        V2JyLoginTest.type((tdxAdjustEdit) ReflectionHelpers.getField(page, "mEditWtjg"), "0.0600");
        answer = order(page, 21, "1");
        assertTrue(answer, answer.startsWith("返回信息：委托已提交，报单编号3"));
        HashMap<String, String> written = ReflectionHelpers.<List<HashMap<String, String>>>getField(page, "mDataMapList").get(1);
        assertEquals("10006003 1 1 1 3600.00", written.get("secu_code") + " " + written.get("bs_flag") + " " + written.get("current_position")
                + " " + written.get("enable_position") + " " + written.get("current_margin"));
    }
}
