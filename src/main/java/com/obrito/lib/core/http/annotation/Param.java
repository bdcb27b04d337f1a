package com.obrito.lib.core.http.annotation;

public @interface Param {
}
