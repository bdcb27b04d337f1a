/*
 * Hands out a reflection-backed proxy for a third-party SDK interface, whose implementation class
 * is loaded by name at runtime. getProxyInstance validates the interface and gets an
 * implementation from newInstanceByInterface, or from the cached path getInstanceByInterface when
 * useCache is set. It then wraps that object in a java.lang.reflect.Proxy whose handler forwards
 * every call to it. Only the simple name PbJPushManagerInterface maps to an implementation; any
 * other interface yields null. The factory itself is a lazily created singleton.
 */
package com.galrero.thirdsdkproxy;

import com.galrero.commutils.fileutils.PbLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PbThirdSDKProxyFactory {

    /**
     * Set on the first getInstance call.
     */
    static PbThirdSDKProxyFactory instance = null;
    /**
     * Private and not assigned anywhere in this class, so getProxyInstance takes the uncached
     * branch and looks up an implementation on every call.
     */
    private boolean useCache = false;
    private static final String TAG = "PbThirdSDKProxyFactory";
    private PbThirdSDKProxyFactory(){

    }
    /**
     * Synchronized on the class, so two threads racing on the first call still share one factory.
     */
    synchronized public static PbThirdSDKProxyFactory getInstance(){
        if (instance==null){
            instance = new PbThirdSDKProxyFactory();
        }
        return instance;
    }

    /**
     * Maps an interface to the implementation object found for it; ConcurrentHashMap allows the
     * lock-free read in getInstanceByInterface but rejects null values.
     */
    private final Map<Class<?>, Object> instanceCache = new ConcurrentHashMap<Class<?>, Object>();

    /**
     * Throws NullPointerException for null, IllegalArgumentException for a type that is not an
     * interface, and IllegalArgumentException for an interface that extends another, e.g. one
     * declared as extending Runnable fails the third check.
     */
    private <T> void validateInterface(Class<T> service) {
        if (service==null) {
            throw new NullPointerException("interface class returned null.");
        }
        if (!service.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        if (service.getInterfaces().length > 0) {
            throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
        }
    }

    private Object getInstanceByInterface(final Class<?> service_interface){

        // Fast path without locking: a hit returns the stored object directly.
        Object cachedInstance = instanceCache.get(service_interface);
        if (cachedInstance!=null){
            return cachedInstance;
        }
        // Rechecks under the lock, so two threads that both miss the fast path do not both create
        // and store an instance.
        synchronized (instanceCache) {
            cachedInstance = instanceCache.get(service_interface);
            if (cachedInstance == null) {
                cachedInstance = newInstanceByInterface(service_interface);
            }
            // Null is never stored, because ConcurrentHashMap refuses null values; a failed
            // creation is therefore attempted again on the next call.
            if (cachedInstance != null) {
                instanceCache.put(service_interface, cachedInstance);
            }
            return cachedInstance;
        }

    }
    private Object newInstanceByInterface(final Class<?> service_interface){

        // Dispatch is by simple name, so an interface of that name in any package matches.
        String service_interface_name = service_interface.getSimpleName();
        try{
            Object obj = null;
            if (service_interface_name.equals("PbJPushManagerInterface")){
                String className = "com.galrero.jiguang.jpush.PbJPushManager";
                try{
                    Class c = Class.forName(className);
                    // Looks up a public no-argument static getInstance and invokes it with a null
                    // receiver; any failure, including a missing class, is printed and leaves obj
                    // null.
                    Method m = c.getMethod("getInstance",null);
                    obj = m.invoke(null,null);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else{
                PbLog.d(TAG, "newInstanceByInterface: did not create instance");
            }

            return  obj;
        }catch (Throwable t){
            PbLog.e(TAG, "newInstanceByInterface: "+t.toString());
            t.printStackTrace();
        }
        return null;


    }

    @SuppressWarnings("unchecked")
    public <T> T getProxyInstance(final Class<T> service) {
        validateInterface(service);
        final Object instance;
        if (useCache){
            instance = getInstanceByInterface(service);
        }else {
            instance = newInstanceByInterface(service);
        }
        if (instance!=null) {
            // The proxy implements only the interfaces the implementation's own class declares,
            // because getInterfaces leaves out those of its superclasses; the cast to T is
            // unchecked.
            return (T) Proxy.newProxyInstance(service.getClassLoader(), instance.getClass().getInterfaces(), new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    try {
                        // Unwrapping InvocationTargetException rethrows the implementation's own
                        // exception, so callers see it as if they had called the object directly.
                        return method.invoke(instance, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }
            });
        }
        // Null when no implementation was found or its creation failed, so callers must check.
        return  null;
    }

}
