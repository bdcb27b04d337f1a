package com.syvitix.zxgListView;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.syvitix.AndroidCore.ShadowRootView;
import com.syvitix.AndroidCore.ShadowUIViewBase;
import com.syvitix.AndroidCore.ShadowbaseContrlView;
import com.syvitix.AndroidCore.ShadowtdxAndroidCore;
import com.syvitix.AndroidCore.ShadowtdxSessionMgrProtocol;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.HqModule.HqTestSupport;
import com.syvitix.View.mobileHqscZone;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.tdxJniBridge.ShadowJIXCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import start.Finger;

import static com.syvitix.HqModule.HqTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The watchlist tab: its index strip, the stocks of the store with their quotes, sorted by a tapped column; a
 * stock deleted by a long tap, one added from its stock page, one put on top in the edit page (the top bar's
 * 编辑); a group made in the group choice (the title row's group name) and the list switched to it and back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowtdxAndroidCore.class, ShadowUIViewBase.class, ShadowRootView.class, ShadowbaseContrlView.class,
        ShadowtdxSessionMgrProtocol.class, ShadowJIXCommon.class}, instrumentedPackages = {"com.syvitix", "softKeyboard", "tdx.com"})
public class UIZsHqZxgViewTest {

    private static String codes(ListView list) {
        ListAdapter adapter = list.getAdapter();
        StringBuilder codes = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            codes.append(i == 0 ? "" : ",").append(((tdxHQGGInfo) adapter.getItem(i)).Code);
        }
        return codes.toString();
    }

    /** The watchlist tab, from the bottom bar's 自选. */
    private static ListView openTab(View window) {
        HqTestSupport.tap(window, "自选");
        return HqTestSupport.find(tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetShowView(), ListView.class);
    }

    /** The top window (a dialog's). */
    private static View top() {
        List<View> windows = Finger.windows();
        return windows.get(windows.size() - 1);
    }

    /** The view under root that draws the given text itself (tdxZdyTextView). */
    private static View drawn(View root, String text) {
        if (root instanceof tdxZdyTextView && text.equals(((tdxZdyTextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = drawn(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void listsSortsDeletesAddsReordersAndGroups() {
        Activity activity = HqTestSupport.start();
        View window = activity.getWindow().getDecorView();
        ListView list = openTab(window);
        UIViewBase page = tdxAppFuncs.getInstance().GetViewManage().GetCurView();
        // the index strip: the indexes of zone zxg_zs_zst with their quotes
        assertNotNull(HqTestSupport.findText(page.GetShowView(), "上证指数\n3012.50"));
        assertEquals("600000,000001,600519", codes(list));
        assertEquals("10.20", ((tdxHQGGInfo) list.getAdapter().getItem(0)).Now);

        HqTestSupport.tap(page.GetShowView(), "涨幅");
        assertEquals("600000,000001,600519", codes(list));
        HqTestSupport.tap(page.GetShowView(), "涨幅");
        assertEquals("600519,000001,600000", codes(list));
        HqTestSupport.tap(page.GetShowView(), "涨幅");

        Finger.press(list.getChildAt(1));
        HqTestSupport.tap(top(), "删除");
        assertEquals("600000,600519", codes(list));

        // 宁德时代 added on its stock page (涨幅榜's first row)
        HqTestSupport.tap(window, "行情");
        View home = tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetShowView();
        HqTestSupport.tapAt(HqTestSupport.find((View) HqTestSupport.findText(home, "涨幅榜").getParent().getParent(), mobileHqscZone.class), 10, 10);
        HqTestSupport.tap(window, "加自选");
        Finger.tap((View) ReflectionHelpers.getField(tdxAppFuncs.getInstance().GetViewManage().GetTopBar(), "mBackBtn"));
        list = openTab(window);
        assertEquals("600000,600519,300750", codes(list));

        Finger.tap((View) ReflectionHelpers.getField(tdxAppFuncs.getInstance().GetViewManage().GetTopBar(), "mRelativeLayoutZdyBtn"));
        idle();
        ListView edit = HqTestSupport.find(tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetShowView(), ListView.class);
        Finger.tap(edit.getChildAt(2).findViewById(com.syvitix.androidCCZQ.R.id.ll_zd));
        Finger.tap((View) ReflectionHelpers.getField(tdxAppFuncs.getInstance().GetViewManage().GetTopBar(), "mBackBtn"));
        idle();
        list = openTab(window);
        assertEquals("300750,600000,600519", codes(list));
        assertEquals(3, tdxProcessHq.getInstance().GetAllZxgByGroupId("zxg").length());

        // the group choice: a new group (管理分组, 新建分组), chosen, shows its own stocks (none); 全部 again shows all
        HqTestSupport.tap(page.GetShowView(), "全部");
        HqTestSupport.tap(top(), "管理分组");
        Finger.tap(drawn(top(), "新建分组"));
        Finger.type(HqTestSupport.find(top(), EditText.class), "银行");
        HqTestSupport.tap(top(), "确定");
        HqTestSupport.tap(top(), "选择分组");
        HqTestSupport.tap(top(), "银行");
        assertEquals("", codes(list));
        assertNotNull(HqTestSupport.findText(page.GetShowView(), "银行"));
        HqTestSupport.tap(page.GetShowView(), "银行");
        HqTestSupport.tap(top(), "全部");
        assertEquals("300750,600000,600519", codes(list));
    }
}
