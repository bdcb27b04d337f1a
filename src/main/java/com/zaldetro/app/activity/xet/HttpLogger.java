/*
 * Forwards each line of OkHttp's logging interceptor output to Logcat at debug level under the tag
 * HttpLogInfo.
 */
package com.zaldetro.app.activity.xet;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 打印网络日志
 */
public class HttpLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(String s) {
        Log.d("HttpLogInfo", s);
    }
}
