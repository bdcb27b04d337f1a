/*
 * Drives the message centre through the started app's trade menu. The test reads its tab row and
 * message list, unsubscribes a column in the subscription editor and goes back, then opens a
 * message's detail activity. Tab labels carry unread counts in parentheses. The same tabs and list
 * objects are kept across steps, so the later checks assume the centre updates its existing views
 * rather than replacing them.
 */
package com.syvitix.tdxMsgZx;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvitix.Android.TdxAndroidActivity;
import com.syvitix.AndroidCore.ShadowRootView;
import com.syvitix.AndroidCore.ShadowUIViewBase;
import com.syvitix.AndroidCore.ShadowbaseContrlView;
import com.syvitix.AndroidCore.ShadowtdxAndroidCore;
import com.syvitix.AndroidCore.ShadowtdxSessionMgrProtocol;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.HqModule.HqTestSupport;
import com.syvitix.jyViewV2.V2JyLoginTest;
import com.syvitix.tdxJniBridge.ShadowJIXCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.Finger;

/**
 * The message centre on the message server replacement: column tabs with unread counts, a
 * column's messages, a message's detail, and the count going down once it is read; its
 * subscription editor. Reached from the trade centre's 业务办理, 消息中心.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowtdxAndroidCore.class, ShadowUIViewBase.class, ShadowRootView.class,
        ShadowbaseContrlView.class, ShadowtdxSessionMgrProtocol.class, ShadowJIXCommon.class},
        instrumentedPackages = {"com.syvitix", "softKeyboard", "tdx.com"})
public class MsgZxContentScrollViewTest {
    @Test
    public void listsUnreadCountsAndDetailMarksRead() {
        TdxAndroidActivity activity = HqTestSupport.start();
        // the trade centre's 业务办理, its 消息中心 (XXZX)
        V2JyLoginTest.menu("业务办理");
        HqTestSupport.tap(activity.getWindow().getDecorView(), "消息中心");
        MsgZxContentScrollView view = (MsgZxContentScrollView) tdxAppFuncs.getInstance().GetViewManage().GetCurView();
        LinearLayout layout = (LinearLayout) view.GetShowView();
        // The tab row is the first child of the layout's first child; the message list is the
        // layout's second child.
        LinearLayout tabs = (LinearLayout) ((android.view.ViewGroup) layout.getChildAt(0)).getChildAt(0);
        assertEquals("公司公告(2)", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("交易提醒(1)", ((TextView) tabs.getChildAt(1)).getText().toString());
        ListView list = (ListView) layout.getChildAt(1);
        // The first column's list holds two entries.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString().contains("示例银行分红预案"));

        // 订阅管理 (view 791085056) lists every column; unchecking one unsubscribes it, and back on the centre its tab is gone
        HqTestSupport.tap(layout, "订阅管理");
        HqTestSupport.tap(tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetShowView(), "交易提醒");
        // The back button is a private field of the top bar, read by reflection because it has no
        // accessor.
        Finger.tap((View) ReflectionHelpers.getField(tdxAppFuncs.getInstance().GetViewManage().GetTopBar(), "mBackBtn"));
        // One second of simulated time lets delayed work on the main looper finish before the tabs
        // are counted.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The same tabs object now has one child, so the centre rebuilt its row in place after the
        // column was dropped.
        assertEquals(1, tabs.getChildCount());

        Finger.tap(list.getChildAt(0));
        // Robolectric records the detail intent without starting it, so the test builds and sets
        // up MsgActivity from that intent itself.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        MsgActivity detail = Robolectric.buildActivity(MsgActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // The detail page is the content frame's first child; its child 1 holds the title and
        // child 4 the body text.
        LinearLayout page = (LinearLayout) ((android.view.ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("示例银行分红预案", ((TextView) page.getChildAt(1)).getText().toString());
        assertTrue(((TextView) page.getChildAt(4)).getText().toString().contains("每10股派发现金红利3元"));
        // Refreshing the notifier data after the detail was shown brings the first tab's count
        // from 2 to 1.
        view.updateNotifierData();
        shadowOf(getMainLooper()).idle();
        assertEquals("公司公告(1)", ((TextView) tabs.getChildAt(0)).getText().toString());
    }
}
