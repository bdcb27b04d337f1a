/*
 * Starts the quote module and stores a cloud certify token whose begin time is now, written as
 * yyyyMMddHHmmssSSS. It then opens a web page in PbWebViewWithNativeTitleActivity and hands its
 * web view client a pobo: link, which must start PbStockSearchForH5Activity for a result. That
 * search activity is built from the same intent; the test types a name, taps the single result,
 * and checks that the page finishes with result code 8888. The result is fed back to the web
 * activity, and the last URL loaded into its web view must carry the chosen code and functionNO.
 * The find helper locates the web view inside the window.
 */
package com.galrero.pbmobile.search;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galrero.h5browser.view.PbWebView;
import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.home.PbWebViewWithNativeTitleActivity;
import com.galrero.pbmobile.hq.PbQuoteStartup;
import com.galrero.uimanager.data.PbGlobalData;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import start.Finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A web page asks for a futures contract (pobo: page 800019): the search page opens and the chosen contract goes back to the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbStockSearchForH5ActivityTest {

    @Test
    public void webPageGetsTheContractChosenInSearch() {
        Application app = PbQuoteStartup.start();
        // The user has certified on the register page (its web answer hands over the token).
        String begin = new java.text.SimpleDateFormat("yyyyMMddHHmmssSSS").format(new java.util.Date());
        // The token's begin time is the 17-digit timestamp built above and its active time is 120;
        // the return value is not checked here.
        PbGlobalData.getInstance().setCloudCertifyTokenInfo((JSONObject) JSONValue.parse("{\"token\":\"t1\",\"userId\":\"u1\",\"tokenBeginTime\":"
                + begin + ",\"tokenActiveTime\":120,\"loginName\":\"13800000000\"}"), false);
        PbWebViewWithNativeTitleActivity web = Robolectric.buildActivity(PbWebViewWithNativeTitleActivity.class,
                new Intent(app, PbWebViewWithNativeTitleActivity.class).putExtra("url", "http://127.0.0.1/web0/index.html")).setup().get();
        PbWebView view = find(web.getWindow().getDecorView(), PbWebView.class);
        // Calls the client's shouldOverrideUrlLoading directly with the pobo link, as a link
        // clicked in the page would reach it.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "pobo:pageId=800019&needTrade=0");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult asked = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(PbStockSearchForH5Activity.class.getName(), asked.intent.getComponent().getClassName());

        // Built from the captured intent, so the search page gets exactly the extras the web page
        // put on it.
        PbStockSearchForH5Activity search = Robolectric.buildActivity(PbStockSearchForH5Activity.class, asked.intent).setup().get();
        Finger.type(search.findViewById(R.id.edit_public_head_middle), "copper");
        ListView list = search.findViewById(R.id.fast_search_lv);
        // Requires one adapter item and one laid-out child, so tapping child 0 picks the only
        // result.
        PbSdkTestSupport.waitUntil("one result", () -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1);
        Finger.tap(list.getChildAt(0));
        assertTrue(search.isFinishing());
        assertEquals(8888, shadowOf(search).getResultCode());

        // Returns the search page's result code and result intent to the web activity, which must
        // turn them into a script call on its web view.
        shadowOf(web).receiveResult(asked.intent, 8888, shadowOf(search).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(view).getLastLoadedUrl();
        // The last loaded URL is taken as the script handed to the page, and it must hold the JSON
        // fragments for code cu2512 and functionNO 106001.
        assertTrue(js, js.contains("\"code\":\"cu2512\"") && js.contains("\"functionNO\":\"106001\""));
    }

    /**
     * Depth-first search in child index order: the view itself is tested first, then each child's
     * subtree. It returns the first instance of the type found, or null when the subtree holds
     * none.
     */
    static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
