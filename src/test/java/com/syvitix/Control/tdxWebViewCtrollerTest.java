/*
 * Opens a local news page through the frame's tdxOpenUrl and drives the JavaScript bridge the page
 * registers as tdx_java. The bridge's methods are called by reflection, and each answer is read as
 * the last URL loaded into the WebView. That URL has the form javascript:callback('news',
 * function, code, 'payload'). The helpers wait until such a URL appears, and each test starts from
 * a fresh openNews, which starts the app through HqTestSupport.
 */
package com.syvitix.Control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.webkit.WebView;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.HqModule.HqTestSupport;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.webzx.UINetZxWebViewV2;
import com.syvitix.zxgListView.UIZsHqZxgView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/**
 * From the start, the frame's call tdxOpenUrl opens a local page in the web page view under its
 * title; that page's calls through its bridge: a quote request (TdxSendData tdxGetCombHq) is answered
 * by the quote side, a bad one fails, a symbol search (tdxGetSymbol) answers the rows found, as do
 * tdxGetSymbolWeb (the rows themselves) and tdxQueryHqCodeInfo (those of a code, indices left out,
 * which tdxQueryHqCodeInfoAll keeps), and
 * tdxOpenNativeModule opens the frame's item; tdxOpenView opens a view by its id and answers 0;
 * LoadLocalFile (target Local) answers a file of the web folder (webApp/app), and nothing for one outside it.
 */
@RunWith(RobolectricTestRunner.class)
public class tdxWebViewCtrollerTest {
    private static Object bridge(WebView web) {
        // The bridge is the object the page registered under "tdx_java"; its class is only reached
        // through reflection.
        return shadowOf(web).getJavascriptInterface("tdx_java");
    }

    private static String send(WebView web, String data) throws Exception {
        bridge(web).getClass().getMethod("TdxSendData", String.class, String.class, String.class, String.class, String.class)
                .invoke(bridge(web), "tdxGetCombHq", data, "", "onHq", "news");
        // waitUntil polls until the page is told the answer, since the quote side answers later
        // instead of inside the call.
        PbSdkTestSupport.waitUntil("the quote answer", () -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:onHq("));
        String ans = shadowOf(web).getLastLoadedUrl();
        // Loading about:blank clears the last URL, so the next send can't take this answer as its
        // own.
        web.loadUrl("about:blank");
        return ans;
    }

    /**
     * Unlike send, this helper doesn't clear the last URL, so back-to-back calls must use
     * different callback names, as the tests do.
     */
    private static String call(WebView web, String func, String param, String callBack) throws Exception {
        bridge(web).getClass().getMethod("TdxWebCall", String.class, String.class, String.class, String.class)
                .invoke(bridge(web), func, param, callBack, "news");
        PbSdkTestSupport.waitUntil(func, () -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:" + callBack + "("));
        return shadowOf(web).getLastLoadedUrl();
    }

    /** Starts the app and opens the 要闻 page (news/index.html); returns it. */
    private static UIViewBase openNews() {
        HqTestSupport.start();
        // The name becomes the page title and the address is relative to the web folder; OpenType
        // native opens it in the app's own page view.
        tdxAppFuncs.getInstance().tdxFuncCall("", "tdxOpenUrl", "{\"OpenName\":\"要闻\",\"OpenUrl\":\"news/index.html\",\"OpenType\":\"native\"}", null);
        HqTestSupport.idle();
        return tdxAppFuncs.getInstance().GetViewManage().GetCurView();
    }

    @Test
    public void pageOpensAndAsksTheQuoteSide() throws Exception {
        UIViewBase page = openNews();
        assertTrue(page instanceof UINetZxWebViewV2);
        WebView web = HqTestSupport.find(page.GetShowView(), WebView.class);
        // The page's current address is read from its private field, which holds the resolved file
        // URL under webApp/app.
        String url = ReflectionHelpers.getField(ReflectionHelpers.getField(page, "mTdxWebView"), "mszCurUrl");
        assertTrue(url, url.startsWith("file:///") && url.contains("webApp/app/news/index.html"));
        assertTrue(HqTestSupport.findText(tdxAppFuncs.getInstance().getMainActivity().getWindow().getDecorView(), "要闻") != null);

        // The row [1,"600000"] with column 6 is answered as code 0, the stock's name and the value
        // 10.20.
        assertEquals("javascript:onHq('news','tdxGetCombHq',0,'{\"ColID\":[6],\"StkInfo\":[[1,\"600000\",\"浦发银行\",\"10.20\"]]}')",
                send(web, "{\"StkInfo\":[[1,\"600000\"]],\"ColID\":[6]}"));
        // Text that isn't JSON still gets an answer, with code -1.
        assertTrue(send(web, "{").startsWith("javascript:onHq('news','tdxGetCombHq',-1,"));

        bridge(web).getClass().getMethod("TdxWebCall", String.class, String.class, String.class, String.class)
                .invoke(bridge(web), "tdxGetSymbol", "{\"Text\":\"GZMT\"}", "onSym", "news");
        PbSdkTestSupport.waitUntil("the symbol search", () -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:onSym("));
        assertEquals("javascript:onSym('news','tdxGetSymbol',0,'{\"ERR_CODE\":0,\"KEY_DATA\":[{\"setcode\":1,\"code\":\"600519\",\"name\":\"贵州茅台\","
                + "\"SPELL\":\"GZMT\",\"ADDR\":0,\"HY\":\"酿酒\",\"rate\":0}]}')", shadowOf(web).getLastLoadedUrl());
        assertEquals("javascript:onSymWeb('news','tdxGetSymbolWeb',0,'[[1,\"600519\",\"贵州茅台\",\"GZMT\",0,\"酿酒\"]]')",
                call(web, "tdxGetSymbolWeb", "{\"Text\":\"GZMT\"}", "onSymWeb"));
        // The text "000" matches only 000001 here. "SZ" matches nothing through tdxQueryHqCodeInfo
        // because its matches are indices, which tdxQueryHqCodeInfoAll returns.
        assertEquals("javascript:onCodes('news','tdxQueryHqCodeInfo',0,'[[0,\"000001\",\"平安银行\",\"PAYH\",0,\"银行\"]]')",
                call(web, "tdxQueryHqCodeInfo", "{\"m_szCode\":\"000\"}", "onCodes"));
        assertEquals("javascript:onSz('news','tdxQueryHqCodeInfo',0,'[]')", call(web, "tdxQueryHqCodeInfo", "{\"m_szCode\":\"SZ\"}", "onSz"));
        assertEquals("javascript:onSzAll('news','tdxQueryHqCodeInfoAll',0,'[[1,\"999999\",\"上证指数\",\"SZZS\",0,\"\"],[0,\"399001\",\"深证成指\",\"SZCZ\",0,\"\"]]')",
                call(web, "tdxQueryHqCodeInfoAll", "{\"m_szCode\":\"SZ\"}", "onSzAll"));

        bridge(web).getClass().getMethod("TdxWebCall", String.class, String.class, String.class, String.class)
                .invoke(bridge(web), "tdxOpenNativeModule", "{\"OpenID\":\"ZXG\"}", "onOpen", "news");
        // Opening a native module is not answered to the page, so the test waits for the current
        // view to change instead.
        PbSdkTestSupport.waitUntil("the watchlist", () -> tdxAppFuncs.getInstance().GetViewManage().GetCurView() instanceof UIZsHqZxgView);
    }

    /** A page address given as a token with its default address (#!!name:address#) opens that address whole. */
    @Test
    public void tokenAddressOpensItsDefaultAddress() {
        UIViewBase page = openNews();
        WebView web = HqTestSupport.find(page.GetShowView(), WebView.class);
        ((tdxWebView) ReflectionHelpers.getField(page, "mTdxWebView")).loadUrl("#!!khurl:https://example.org/kh/index.html#");
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://example.org/kh/index.html"));
    }

    @Test
    public void pageOpensAViewByIdAndIsToldItOpened() throws Exception {
        WebView web = HqTestSupport.find(openNews().GetShowView(), WebView.class);
        Bundle zxg = new Bundle();
        zxg.putString("tdxItemInfo", "ZXG");
        // The view id is the one the frame config creates for ZXG with that bundle, so the page
        // can open the same view by number.
        int viewId = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("ZXG").GetCreateViewID(zxg);
        // The bundle goes along as a string so the view opens with the same start data.
        String param = new JSONObject().put("OpenID", viewId).put("OpenType", 0).put("__initBundle", tdxStaticFuns.parcel2String(zxg)).toString();
        assertTrue(call(web, "tdxOpenView", param, "onView").startsWith("javascript:onView('news','tdxOpenView',0,"));
        PbSdkTestSupport.waitUntil("the watchlist", () -> tdxAppFuncs.getInstance().GetViewManage().GetCurView() instanceof UIZsHqZxgView);
    }

    private static String loadLocal(WebView web, String path) throws Exception {
        // Android_SendData takes the page id first, then the function, the target, an int and the
        // path, and the callback last.
        bridge(web).getClass().getMethod("Android_SendData", String.class, String.class, String.class, int.class, String.class, String.class)
                .invoke(bridge(web), "news", "LoadLocalFile", "Local", 0, path, "onFile");
        PbSdkTestSupport.waitUntil("the file", () -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:onFile("));
        String ans = shadowOf(web).getLastLoadedUrl();
        web.loadUrl("about:blank");
        return ans;
    }

    @Test
    public void pageReadsLocalFilesOfTheWebFolderOnly() throws Exception {
        WebView web = HqTestSupport.find(openNews().GetShowView(), WebView.class);
        String user = tdxAppFuncs.getInstance().GetUserDataPath();
        // The file is made under webApp/app, the folder whose files LoadLocalFile answers.
        new File(user + "webApp/app/news").mkdirs();
        try (FileOutputStream out = new FileOutputStream(user + "webApp/app/news/list.json")) {
            out.write("[\"600000\"]".getBytes("UTF-8"));
        }
        assertEquals("javascript:onFile('news','LoadLocalFile',0,'[\"600000\"]')", loadLocal(web, user + "webApp/app/news/list.json"));
        // qscfg.ini is checked to have content, so the empty answer below comes from the path
        // being outside the web folder, not from an empty file.
        assertTrue(new File(user + "syscfg/qscfg.ini").length() > 0);
        assertEquals("javascript:onFile('news','LoadLocalFile',0,'')", loadLocal(web, user + "syscfg/qscfg.ini"));
    }
}
