/*
 * Implements every tdxWebView.tdxWebViewListener callback as a no-op, letting subclasses override
 * only the callbacks they use; nothing here reads its public Url field.
 */
package com.syvitix.Control;

public class tdxWebViewListenerEx implements tdxWebView.tdxWebViewListener {

    public String Url="";

    @Override
    public void beginLoadUrl(int id) {

    }

    @Override
    public void onResetSize(int id, float psdPixel) {

    }

    @Override
    public void LoadFinished(int id) { }

    @Override
    public void onProgressChanged(int id, int progress)
    {

    }
}
