package com.obrito.lib.core.webview;

public class JsWebView {
}
