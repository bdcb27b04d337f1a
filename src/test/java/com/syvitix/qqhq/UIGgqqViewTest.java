package com.syvitix.qqhq;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.syvitix.AndroidCore.ShadowRootView;
import com.syvitix.AndroidCore.ShadowUIViewBase;
import com.syvitix.AndroidCore.ShadowbaseContrlView;
import com.syvitix.AndroidCore.ShadowtdxAndroidCore;
import com.syvitix.AndroidCore.ShadowtdxSessionMgrProtocol;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.HqModule.HqTestSupport;
import com.syvitix.tdxJniBridge.ShadowJIXCommon;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.syvitix.HqModule.HqTestSupport.idle;
import static org.junit.Assert.assertEquals;

/** The stock-option T board: the first month's strikes with their calls and puts, another month's from the top bar's month button; a tapped call opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowtdxAndroidCore.class, ShadowUIViewBase.class, ShadowRootView.class, ShadowbaseContrlView.class,
        ShadowtdxSessionMgrProtocol.class, ShadowJIXCommon.class}, instrumentedPackages = {"com.syvitix", "softKeyboard", "tdx.com"})
public class UIGgqqViewTest {

    @Test
    public void boardShowsTheMonthsOptionsAndOpensATappedOne() throws Exception {
        Activity activity = HqTestSupport.start();
        HqTestSupport hq = new HqTestSupport();
        Bundle bundle = new Bundle();
        bundle.putString("domain", "1");
        bundle.putString("zqdm", "510050");
        bundle.putString("name", "50ETF");
        UIViewBase page = hq.open(791150592, bundle);
        idle();
        ListView board = HqTestSupport.find(page.GetShowView(), ListView.class);
        assertEquals(2, board.getAdapter().getCount());
        ViewGroup row = (ViewGroup) board.getAdapter().getView(0, null, board);
        assertEquals("0.1350", ((TextView) row.getChildAt(0)).getText().toString());
        assertEquals("2.400", ((TextView) row.getChildAt(2)).getText().toString());
        assertEquals("0.0250", ((TextView) row.getChildAt(4)).getText().toString());

        // the top bar's month button: another month's contracts
        HqTestSupport.tap(activity.getWindow().getDecorView(), "0月");
        ListView months = HqTestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        assertEquals("2024年09月", months.getAdapter().getItem(1));
        months.performItemClick(months.getChildAt(1), 1, 1);
        idle();
        assertEquals(1, board.getAdapter().getCount());
        row = (ViewGroup) board.getAdapter().getView(0, null, board);
        assertEquals("0.1180", ((TextView) row.getChildAt(0)).getText().toString());

        row.getChildAt(0).performClick();
        JSONObject open = hq.notices.get(hq.notices.size() - 1);
        assertEquals("GGVIEW", open.getString("MSGTYPE"));
        assertEquals("10007001", open.getJSONArray("PARAM0").getJSONObject(0).getString("zqdm"));
    }
}
