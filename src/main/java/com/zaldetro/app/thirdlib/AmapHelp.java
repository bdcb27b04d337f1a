/*
 * Sends a phone number lookup to a remote HTTP service as a GET request carrying a key and the
 * number, and delivers the response to the caller's StringCallback.
 */
package com.zaldetro.app.thirdlib;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

public class AmapHelp {
    private static final String WEB_KEY      = "YOUR_AMAP_WEB_KEY";
    private static final String URL_GEO      = "https://restapi.amap.com/v3/geocode/geo";

    public static void juhePhone(String phone, StringCallback stringCallback){
        Map<String, String> params = new HashMap<>();
        params.put("key", JUHE_KEY);
        params.put("phone", phone);

        OkHttpUtils.get().params(params).url(URL_JUHE).build().execute(stringCallback);
    }
    /**
     * Read from the cczq.juhe.url system property when the class loads, falling back to the
     * built-in address. Static initialization finishes before juhePhone can run, so declaring the
     * field after the method does no harm.
     */
    private static final String URL_JUHE = System.getProperty("cczq.juhe.url", "https://apis.juhe.cn/mobile/get");
    private static final String JUHE_KEY = "YOUR_JUHE_KEY";
}
