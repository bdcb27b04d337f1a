package com.syvitix.tdxguomi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.syvitix.Android.TdxAndroidActivity;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.HqModule.HqTestSupport;
import com.syvitix.guomi.GuomiServerStandIn;
import com.syvitix.webzx.UINetZxWebViewV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * From the start, with the GM server replacement at the certificate site of taapi.xml, a news page (loaded with the reader's font and colour settings) calls the guomi module from its
 * script through the page's bridge (tdx_java.TdxWebCall):
 * set the account, start the certificate host, apply for a certificate, then an SM2/SM4
 * encrypted request to the GM server replacement; each answer comes back to the page's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class tdxGuomiModuleTest {
    private WebView web;

    private static WebView find(View v) {
        if (v instanceof WebView) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = find(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    /** The page calls func; the first script callback the page gets, which must contain expect. */
    private String call(String func, String param, String expect) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("tdx_java");
        bridge.getClass().getMethod("TdxWebCall", String.class, String.class, String.class, String.class)
                .invoke(bridge, func, param, "onAns", "news");
        PbSdkTestSupport.waitUntil(func + "'s answer", () -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:onAns('news','" + func + "'"));
        String ans = shadowOf(web).getLastLoadedUrl();
        assertTrue(ans, ans.contains(expect));
        return ans;
    }

    @Test
    public void pageAppliesForCertificateThenExchangesEncrypted() throws Exception {
        TdxAndroidActivity activity = HqTestSupport.start();
        GuomiServerStandIn server = GuomiServerStandIn.StartForApp();
        UINetZxWebViewV2 page = new UINetZxWebViewV2(activity);
        Bundle bundle = new Bundle();
        bundle.putString("webpage", "file:///android_asset/news.html");
        page.setBundleData(bundle);
        web = find(page.InitView(tdxAppFuncs.getInstance().GetHandler(), activity));
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("file:///android_asset/news.html?font="));

        call("tdxGMSetCurSKFData", "{\"AccID\":\"1000001\",\"Pwd\":\"123456\"}", ",0,'设置成功'");
        call("tdxGMCertHostInit", "{}", ",0,");
        String acc = "\"InputZh\":\"1000001\",\"acctype\":0,\"qsid\":1,\"branchid\":0,\"hosttype\":0";
        assertTrue(call("tdxGMCertCreate", "{" + acc + ",\"InputMm\":\"123456\",\"InputPin\":\"ab345678\"}", "/cn=1000001/").contains(",0,"));
        call("tdxGMCertIsExist", "{" + acc + "}", ",0,'1'");
        String data = Base64.encodeToString("{}".getBytes(), Base64.NO_WRAP);
        String ans = call("tdxGuomiHttp", "{\"url\":\"https://127.0.0.1:" + server.Port() + "/zjll\",\"type\":\"POST\",\"data\":\"" + data + "\"}", "flows");
        assertTrue(ans.contains("\"account\":\"1000001\"") && ans.contains("证券买入"));
        server.Stop();
    }
}
