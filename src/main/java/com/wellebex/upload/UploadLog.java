/*
 * Sends a log line through reflection to the static log(int, String, String) method of a logging
 * class found by name. If the lookup or the call throws, the message goes to android.util.Log at
 * the matching level instead. DEBUG and any unknown priority fall through to Log.d.
 */
package com.wellebex.upload;

import android.util.Log;

import java.lang.reflect.Method;

public class UploadLog {
    public static void obmLog(int priority, String libTag, String msg) {
        try {
            Class<?> c = Class.forName("com.brivinix.util.log.ObmLog");
            //获取方法
            Method logMethod = c.getDeclaredMethod("log", int.class, String.class, String.class);
            //如果获取的是私有方法
            logMethod.setAccessible(true);
            //调用log方法
            logMethod.invoke(c, priority, libTag, msg);
        } catch (Exception e) {
            switch (priority) {
                case Log.VERBOSE:
                    Log.v(libTag, msg);
                    break;
                case Log.INFO:
                    Log.i(libTag, msg);
                    break;
                case Log.WARN:
                    Log.w(libTag, msg);
                    break;
                case Log.ERROR:
                    Log.e(libTag, msg);
                    break;
                default:
                    Log.d(libTag, msg);
                    break;
            }
        }
    }
}
