package com.galrero.pbkit.pbsdk;

import android.content.Context;

/**
 * The host app's handling of the SDK's web pages: an item (url) the host opens itself (true when
 * it did), the same with an event id, a call from a page, and the host's own certify page.
 */
public interface IWebViewThirdCallback {
    boolean onItemClick(String url);

    boolean onItemClickWithEvent(String eventId, String params);

    void webViewCallback(Context context, String data);

    void onLoadAPPCertifyView();
}
