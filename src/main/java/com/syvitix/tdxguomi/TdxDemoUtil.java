package com.syvitix.tdxguomi;

import com.syvitix.guomiutil.TdxSKFInfo;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Holds the account whose certificate container the guomi calls use, set by the page through
 * tdxGMSetCurSKFData or tdxGMCertHostInit.
 */
public class TdxDemoUtil {
    private static TdxSKFInfo mSkfInfo;

    public static TdxSKFInfo getSkfInfoDemo() {
        return mSkfInfo;
    }

    public static void setSkfInfoDemo(TdxSKFInfo skfInfo) {
        mSkfInfo = skfInfo;
    }

    /** The body of a response as text, "" without one. */
    public static String getResponseBody(Response response) throws IOException {
        ResponseBody body = response.body();
        return body == null ? "" : body.string();
    }
}
