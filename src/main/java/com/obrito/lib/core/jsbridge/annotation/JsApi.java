package com.obrito.lib.core.jsbridge.annotation;

public @interface JsApi {
}
