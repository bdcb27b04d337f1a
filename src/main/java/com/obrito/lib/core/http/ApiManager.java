package com.obrito.lib.core.http;

import com.obrito.lib.core.http.annotation.Host;
import com.obrito.lib.core.http.annotation.Multipart;
import com.obrito.lib.core.http.annotation.Param;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds request objects from interfaces: each method returns a Call for a POST to its @Host
 * argument with the @Param arguments (multipart with @Multipart).
 */
public class ApiManager {
    private static final ApiManager INSTANCE = new ApiManager();

    public static ApiManager ready() {
        return INSTANCE;
    }

    public Object getApi(Class<?> api) {
        return Proxy.newProxyInstance(api.getClassLoader(), new Class[]{api}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method m, Object[] args) {
                if (m.getDeclaringClass() == Object.class) {
                    if (m.getName().equals("hashCode")) {
                        return System.identityHashCode(proxy);
                    }
                    if (m.getName().equals("equals")) {
                        return proxy == args[0];
                    }
                    return m.getName().equals("toString") ? api.getName() : null;
                }
                String host = null;
                Map<String, Object> params = new LinkedHashMap<>();
                Annotation[][] anns = m.getParameterAnnotations();
                for (int i = 0; i < anns.length; i++) {
                    for (Annotation a : anns[i]) {
                        if (a instanceof Host) {
                            host = String.valueOf(args[i]);
                        } else if (a instanceof Param && args[i] != null) {
                            params.put(((Param) a).value(), args[i]);
                        }
                    }
                }
                Type t = m.getGenericReturnType();
                Type result = t instanceof ParameterizedType ? ((ParameterizedType) t).getActualTypeArguments()[0] : Object.class;
                return new Call<>(host, params, m.isAnnotationPresent(Multipart.class), result);
            }
        });
    }
}
