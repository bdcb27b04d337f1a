/*
 * Checks quote-side pieces against a started app, with the native core, views, session protocol
 * and JIX bridge replaced by shadows. Each test calls HqTestSupport.start() first and takes its
 * views from that activity. The first test asks the quote module interface for chart, zone and
 * board units by name. The others build a cross readout, a find-page controller and a training
 * title directly, and inspect what they show, forward or draw.
 */
package com.syvitix.tdxHqggModule;

import android.app.Activity;
import android.view.ViewGroup;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.syvitix.AndroidCore.ITdxHQIn;
import com.syvitix.AndroidCore.ShadowRootView;
import com.syvitix.AndroidCore.ShadowUIViewBase;
import com.syvitix.AndroidCore.ShadowbaseContrlView;
import com.syvitix.AndroidCore.ShadowtdxAndroidCore;
import com.syvitix.AndroidCore.ShadowtdxSessionMgrProtocol;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxHqContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.DialogViewV2.V2ShowCrossData;
import com.syvitix.HqModule.HqTestSupport;
import com.syvitix.View.UIHqFindView;
import com.syvitix.View.UIHqFindViewController;
import com.syvitix.View.UIXxpkView;
import com.syvitix.View.mobileFst;
import com.syvitix.View.mobileFxt;
import com.syvitix.View.mobileHqscZone;
import com.syvitix.hq.javaControl.FxtTrainTitle;
import com.syvitix.tdxJniBridge.ShadowJIXCommon;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The stock page's quote units as the quote module hands them out: the trend and K-line charts
 * and the five-level board from the stock-page module, a quote zone from the list module.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowtdxAndroidCore.class, ShadowUIViewBase.class, ShadowRootView.class, ShadowbaseContrlView.class,
        ShadowtdxSessionMgrProtocol.class, ShadowJIXCommon.class}, instrumentedPackages = {"com.syvitix", "softKeyboard", "tdx.com"})
public class tdxHqggModuleInterfaceTest {

    @Test
    public void quoteModuleHandsOutChartsBoardAndZones() {
        Activity activity = HqTestSupport.start();
        // The interface is looked up by module name at run time and cast to ITdxHQIn, so a module
        // registered under "tdxHqModule" with another interface type fails here with a
        // ClassCastException.
        ITdxHQIn hq = (ITdxHQIn) tdxAppFuncs.getInstance().FindModuleInterfaceByName("tdxHqModule").QueryModuleInterface();

        // The third argument is a JSON parameter string; "{\"ControlID\":0}" is passed for the
        // trend chart, while the other units get an empty object.
        Object fst = hq.tdxCreateHQUnit(activity, "tdxFstUnit", "{\"ControlID\":0}");
        assertTrue(fst instanceof mobileFst);
        // A non-zero native pointer shows that creating the unit also created its native control,
        // not just the Java view.
        assertNotEquals(0, ((mobileFst) fst).GetNativeCtrlPtr());
        assertTrue(hq.tdxCreateHQUnit(activity, "MobileFXT", "{}") instanceof mobileFxt);
        assertTrue(hq.tdxCreateHQUnit(activity, "mobileHqscZone", "{}") instanceof mobileHqscZone);
        // An unknown unit name yields null rather than an exception or a default unit.
        assertNull(hq.tdxCreateHQUnit(activity, "NoSuchUnit", "{}"));

        // Five buy labels, five sell labels, 0 and two nulls; the result is only checked for its
        // type.
        tdxHqContrlView board = hq.CreateHqXXPKForJyWt(activity, new String[]{"买一", "买二", "买三", "买四", "买五"},
                new String[]{"卖一", "卖二", "卖三", "卖四", "卖五"}, 0, null, null);
        assertTrue(board instanceof UIXxpkView);
    }

    /** The trend chart's cross readout, as the stock page fills it: an ETF's with its IOPV row, then a plain stock's in one row. */
    @Test
    public void crossReadoutOfAStockAfterAnEtfHasOneRow() {
        Activity activity = HqTestSupport.start();
        V2ShowCrossData cross = new V2ShowCrossData(activity);
        // Each pair is the JSON readout and the expected number of child rows as a string. The ETF
        // case carries an IOPV field and expects 2; the plain case expects 1.
        for (String[] shown : new String[][]{{"{\"Time\":\"10:00\",\"Now\":\"1.234\",\"IOPV\":\"1.230\"}", "2"},
                {"{\"Time\":\"10:01\",\"Now\":\"10.50\"}", "1"}}) {
            tdxParam param = new tdxParam();
            param.setTdxParam(0, tdxParam.TDXPARAM_STR, "ZST");
            param.setTdxParam(1, tdxParam.TDXPARAM_STR, shown[0]);
            // One V2ShowCrossData is reused across both cases, so the second pass shows whether
            // the extra IOPV row from the first pass is removed. Each pass runs SetHeight,
            // InitView, then SetCrossDate, with slot 0 "ZST" and slot 1 the JSON.
            cross.SetHeight(100, param);
            cross.InitView(activity);
            cross.SetCrossDate(param);
            // The child count is turned into a string with "" + so it can be compared with the
            // string in the pair.
            assertEquals(shown[1], "" + ((ViewGroup) cross.GetAddView()).getChildCount());
        }
    }

    /** A file the 发现 page's web page asked the quote side for reaches the page once, as the file's answer. */
    @Test
    public void findPageGetsAFileAnswerOnce() {
        Activity activity = HqTestSupport.start();
        final List<String> got = new ArrayList<>();
        // The anonymous subclass records each srvCode passed to SetViewInfo and returns 0, so
        // calls can be counted without the page showing anything.
        UIHqFindView page = new UIHqFindView(activity) {
            @Override
            public int SetViewInfo(String srvCode, String jsonParam) {
                got.add(srvCode);
                return 0;
            }
        };
        // tdx_attach is itself a JSON string; after Java and JSON unescaping it reads
        // [1,"mp_file_req","a.txt","onFile"].
        new UIHqFindViewController(activity, page).OnHqRec(0, "MPFILEREQ",
                "{\"buf\":\"abc\",\"tdx_attach\":\"[1,\\\"mp_file_req\\\",\\\"a.txt\\\",\\\"onFile\\\"]\"}", "", null);
        // The list must equal exactly one "MPFILEREQ", so a second delivery of the same answer
        // would also fail.
        assertEquals(List.of("MPFILEREQ"), got);
    }

    /** The K-line training title colours an open below the previous close as a fall, a high above it as a rise. */
    @Test
    public void trainingTitleColoursOpenAndHighAgainstThePreviousClose() throws Exception {
        Activity activity = HqTestSupport.start();
        FxtTrainTitle title = new FxtTrainTitle(activity);
        title.SetFxtData(new JSONObject("{\"Open\":\"9.00\",\"High\":\"11.00\",\"Low\":\"10.00\",\"Close\":\"10.00\"}"));
        // The view is laid out to 720x300 before drawing, matching the bitmap, so its text is
        // placed inside the canvas.
        title.layout(0, 0, 720, 300);
        final Map<String, Integer> colours = new HashMap<>();
        // The canvas override keeps the last paint colour used for each drawn string. Low and
        // Close are both "10.00" and share a key, which is why only "9.00" and "11.00" are
        // checked.
        title.draw(new Canvas(Bitmap.createBitmap(720, 300, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                colours.put(text, paint.getColor());
                super.drawText(text, x, y, paint);
            }
        });
        int up = tdxColorSetV2.getInstance().GetTdxColorSet("Default", "Up");
        int down = tdxColorSetV2.getInstance().GetTdxColorSet("Default", "Down");
        // If the up and down colours were equal, the two checks below could not tell a rise from a
        // fall.
        assertNotEquals(up, down);
        // Open 9.00 is below 10.00 and must be drawn in the down colour; High 11.00 is above it
        // and must use the up colour. A string that is never drawn gives null, and unboxing it
        // fails the test.
        assertEquals(down, (int) colours.get("9.00"));
        assertEquals(up, (int) colours.get("11.00"));
    }
}
