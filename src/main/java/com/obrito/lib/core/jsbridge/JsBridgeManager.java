package com.obrito.lib.core.jsbridge;

import android.content.Context;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.obrito.lib.core.jsbridge.annotation.Callback;
import com.obrito.lib.core.jsbridge.annotation.Sign;
import com.obrito.lib.core.jsbridge.annotation.WPJsApi;
import com.obrito.lib.core.webview.JsWebView;

import org.json.JSONArray;

import java.lang.annotation.Annotation;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The JS APIs the module's pages may call. A call names a method of a registered API; its
 * JsWebView parameter gets the calling page, a @Sign parameter the JSON argument object, a
 * @Callback parameter the page's callback, other parameters the remaining arguments in order.
 */
public class JsBridgeManager {
    private static final JsBridgeManager INSTANCE = new JsBridgeManager();
    private final List<Object> apis = new ArrayList<>();
    private final List<Object> wpApis = new ArrayList<>();
    private WeakReference<WebView> current = new WeakReference<>(null);

    public static JsBridgeManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerJsApi(Object api) {
        apis.add(api);
    }

    public synchronized void registerWpJsApi(Object api) {
        wpApis.add(api);
    }

    WebView getCurrentWebView() {
        return current.get();
    }

    /** Runs method with args (a JSON array) for the page; false when no API has such a method. */
    public synchronized boolean call(JsWebView web, String method, String argsJson, String callback) {
        current = new WeakReference<>((WebView) web);
        JSONArray args;
        try {
            args = new JSONArray(argsJson == null || argsJson.length() == 0 ? "[]" : argsJson);
        } catch (Exception e) {
            return false;
        }
        for (Object api : apis) {
            for (Method m : api.getClass().getMethods()) {
                if (!m.getName().equals(method) || m.getParameterTypes().length == 0 || m.getParameterTypes()[0] != JsWebView.class) {
                    continue;
                }
                Object[] values = fill(m, web, args, callback);
                if (values != null) {
                    try {
                        m.invoke(api, values);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    /** Runs a WP API method (Context, String data, WpJsCallback); false when there is none. */
    public synchronized boolean callWp(Context context, WebView web, String method, String data, String callback) {
        current = new WeakReference<>(web);
        for (Object api : wpApis) {
            for (Method m : api.getClass().getMethods()) {
                if (m.getName().equals(method) && m.isAnnotationPresent(WPJsApi.class)) {
                    try {
                        m.invoke(api, context, data, new WpJsCallback(context, callback));
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    private static Object[] fill(Method m, JsWebView web, JSONArray args, String callback) {
        Class<?>[] types = m.getParameterTypes();
        Annotation[][] anns = m.getParameterAnnotations();
        Object[] values = new Object[types.length];
        values[0] = web;
        int next = 0;
        for (int i = 1; i < types.length; i++) {
            if (has(anns[i], Callback.class) || types[i] == JsCallBack.class) {
                values[i] = new JsCallBack(callback);
            } else if (has(anns[i], Sign.class)) {
                values[i] = new Gson().fromJson(args.optString(next++, "{}"), types[i]);
            } else if (next < args.length()) {
                Object v = args.opt(next++);
                if (types[i] == String.class) {
                    values[i] = String.valueOf(v);
                } else if (types[i] == int.class && v instanceof Number) {
                    values[i] = ((Number) v).intValue();
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }
        return next == args.length() ? values : null;
    }

    private static boolean has(Annotation[] anns, Class<? extends Annotation> type) {
        for (Annotation a : anns) {
            if (type.isInstance(a)) {
                return true;
            }
        }
        return false;
    }
}
