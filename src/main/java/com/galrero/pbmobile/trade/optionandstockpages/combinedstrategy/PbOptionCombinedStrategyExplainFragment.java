/*
 * Shows the combination-strategy explanation page in a web view. The view is bridged to the app as
 * "pbE" through an engine tied to the top page's handler. A placeholder view is shown while a page
 * loads and hidden when it finishes. Messages passed to onOriginalMsg are forwarded to the page's
 * JavaScript.
 */
package com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galrero.h5browser.engine.impl.PbEngine;
import com.galrero.h5browser.view.PbWebView;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbWebChromeClient;
import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.pbmobile.utils.PbJSUtils;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.uicontroll.PbUIManager;

/**
 * 说明：组合策略详细说明页面
 */

public class PbOptionCombinedStrategyExplainFragment extends PbMyBaseFragment implements ReferenceHandlerInterface {
    private PbWebView mWebview;

    @Override
    public View onCreateViewPrepare(Context context) {
        View inflate = View.inflate(getActivity(), R.layout.pb_option_strategy_explain_fragment_layout, null);
        mWebview = (PbWebView) inflate.findViewById(R.id.pb_zhcl_webview);
        inflate.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_4"));
        final View tempView=inflate.findViewById(R.id.pb_zhcl_occupy);
        tempView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_4"));
        // The top page id serves as both engine ids, and its UI listener's handler receives
        // messages sent from the bridge.
        int pageID = PbUIManager.getInstance().getTopPageId();
        Handler mCurHandler = PbUIManager.getInstance().getUIListener(pageID).getHandler();
        PbEngine pbEngine = new PbEngine(pageID, pageID, mCurHandler, getActivity());
        mWebview.addJsBridge(pbEngine, "pbE");
        mWebview.setWebChromeClient(new PbWebChromeClient(getActivity()));
        // Page-start and page-finish events toggle the placeholder so it is visible only while a
        // page loads.
        WebViewClient mWebViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                tempView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                tempView.setVisibility(View.GONE);
            }
        };
        mWebview.setWebViewClient(mWebViewClient);
        String strategyExplainUrl = PbOptionCombinedStrategyUtils.getStrategyExplainUrl();
        // The URL is loaded, after the engine parses it, only when it contains "html"; otherwise
        // the web view loads nothing.
        if (strategyExplainUrl.contains("html"))
            mWebview.loadUrl(pbEngine.parseUrl(strategyExplainUrl));
        return inflate;
    }

    @Override
    public void onOriginalMsg(Message msg) {
        PbJSUtils.setCallbackDataToJs(msg.getData(), mWebview);
    }
}
