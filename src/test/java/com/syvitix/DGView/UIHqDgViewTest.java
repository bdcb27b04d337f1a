package com.syvitix.DGView;

import com.syvitix.Android.TdxAppTestRunner;
import android.os.Bundle;
import android.widget.ListView;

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
import org.robolectric.annotation.Config;

import static com.syvitix.HqModule.HqTestSupport.idle;
import static org.junit.Assert.assertEquals;

/** The A-share ranking: the server's rows in the order of the tapped column, down then up. */
@RunWith(TdxAppTestRunner.class)
@Config(shadows = {ShadowtdxAndroidCore.class, ShadowUIViewBase.class, ShadowRootView.class, ShadowbaseContrlView.class,
        ShadowtdxSessionMgrProtocol.class, ShadowJIXCommon.class}, instrumentedPackages = {"com.syvitix", "softKeyboard", "tdx.com"})
public class UIHqDgViewTest {

    /** The code of the first row, as the row's tap reports it with the list to page through. */
    private static String firstRow(HqTestSupport hq, ListView list) throws Exception {
        hq.notices.clear();
        list.performItemClick(null, 0, 0);
        idle();
        JSONObject open = hq.notices.get(0);
        assertEquals("GGVIEW", open.getString("MSGTYPE"));
        return open.getJSONArray("PARAM0").getJSONObject(open.getInt("PARAM1")).getString("zqdm");
    }

    @Test
    public void rankingSortsByTheTappedColumn() throws Exception {
        HqTestSupport.start();
        HqTestSupport hq = new HqTestSupport();
        Bundle bundle = new Bundle();
        bundle.putString("domain", "6");
        bundle.putString("name", "沪深A股");
        bundle.putString("coltype", "AB");
        bundle.putInt("sortcolid", 6);
        UIViewBase page = hq.open(794361856, bundle);
        ListView list = HqTestSupport.find(page.GetShowView(), ListView.class);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("600519", firstRow(hq, list));

        HqTestSupport.findText(page.GetShowView(), "涨幅").performClick();
        idle();
        assertEquals("300750", firstRow(hq, list));

        HqTestSupport.findText(page.GetShowView(), "涨幅").performClick();
        idle();
        assertEquals("600519", firstRow(hq, list));
    }
}
