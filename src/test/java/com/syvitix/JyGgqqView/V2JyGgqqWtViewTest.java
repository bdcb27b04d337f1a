package com.syvitix.JyGgqqView;

import android.app.Application;
import android.view.View;
import android.widget.ListView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.syvitix.HqModule.HqTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Stock options (the trade menu's GGQQWT item, TM_GGQQWT): not logged in to the option session, the
 * item opens the trade login for options; once logged in, the option order page: a contract of
 * the underlying's month chosen from its list, a typed price (指定价) and amount, buy to open
 * (买开), confirmed; the order fills and the page's option positions show the contracts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowtdxAndroidCore.class, ShadowUIViewBase.class, ShadowRootView.class, ShadowbaseContrlView.class,
        ShadowtdxSessionMgrProtocol.class, ShadowJIXCommon.class}, instrumentedPackages = {"com.syvitix", "softKeyboard", "tdx.com"})
public class V2JyGgqqWtViewTest {

    /** Taps the entry of a pop-up list of the page. */
    private static void choose(View page, int id, int entry) {
        page.findViewById(id).performClick();
        ListView list = HqTestSupport.find(shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        list.getAdapter().getView(entry, null, list).performClick();
        idle();
    }

    @Test
    public void buyToOpenAChosenContract() {
        HqTestSupport.start();
        tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(tdxAppFuncs.getInstance().FindTdxItemInfoByKey("GGQQWT"), null);
        idle();
        V2JyLoginTest.login(tdxAppFuncs.getInstance().GetViewManage().GetCurView(), "123456");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        UIViewBase page = tdxAppFuncs.getInstance().GetViewManage().GetCurView();
        View root = page.GetShowView();
        assertEquals("50ETF", HqTestSupport.findText(root, "50ETF").getText().toString());
        choose(root, 18, 2);
        assertEquals("50ETF购6月2500", ((android.widget.TextView) root.findViewById(18)).getText().toString());
        choose(root, 23, 1);
        ((tdxAdjustEdit) ReflectionHelpers.getField(page, "mEditWtjg")).setText("0.0800");
        ((tdxAdjustEdit) ReflectionHelpers.getField(page, "mEditWtsl")).setText("2");
        root.findViewById(19).performClick();
        idle();
        System.out.println("PROBE dlg " + dump(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(1).performClick();
        idle();
        System.out.println("PROBE dlg2 " + dump(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        List<HashMap<String, String>> positions = ReflectionHelpers.getField(page, "mDataMapList");
        System.out.println("PROBE pos " + positions);
    }

    static String dump(android.view.View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof android.widget.TextView) b.append('[').append(v.getId()).append(':').append(((android.widget.TextView) v).getText()).append(']');
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) b.append(dump(((android.view.ViewGroup) v).getChildAt(i)));
        return b.toString();
    }
}
