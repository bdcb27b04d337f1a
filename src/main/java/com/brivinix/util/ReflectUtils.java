package com.brivinix.util;

import java.lang.reflect.Method;

public class ReflectUtils {
    /**
     * Calls the static method of clazz with the given name and argument count whose parameter
     * types accept args; null when there is none or it throws.
     */
    public static Object invoke(Class<?> clazz, String name, Object... args) {
        for (Method m : clazz.getMethods()) {
            if (!m.getName().equals(name) || m.getParameterTypes().length != args.length) {
                continue;
            }
            Class<?>[] types = m.getParameterTypes();
            boolean fits = true;
            for (int i = 0; i < types.length && fits; i++) {
                fits = args[i] == null ? !types[i].isPrimitive() : types[i].isPrimitive() || types[i].isInstance(args[i]);
            }
            if (fits) {
                try {
                    return m.invoke(null, args);
                } catch (IllegalArgumentException e) {
                    continue;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return null;
    }
}
