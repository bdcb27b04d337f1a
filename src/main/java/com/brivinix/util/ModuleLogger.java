/*
 * Logs the arguments and results of module method calls through LogUtil.info, masked by
 * LogUtil.sanitizeForLog, and logs exceptions through LogUtil.error. One static currentMethod
 * holds the name last passed to logMethodEntry, and logMethodExit falls back to it when called
 * without a name, so entry must come before exit for that fallback to work. Methods in a fixed
 * skip set produce no log lines. Because currentMethod is one shared field, overlapping calls on
 * different threads overwrite each other's name.
 */
package com.brivinix.util;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * 模块日志记录工具类
 * 统一管理模块方法的入参和出参日志
 */
public class ModuleLogger {
    
    /**
     * Empty, so LogUtil.error prefixes exception messages with just ":".
     */
    private static final String TAG = "";
    
    //使用 volatile 保证可见性，存储当前正在执行的方法名
    private static volatile String currentMethod = "";
    
    /**
     * 跳过日志的方法列表
     */
    private static final Set<String> SKIP_METHODS = new HashSet<>();
    
    static {
        // 初始化需要跳过日志的方法
        SKIP_METHODS.add("shareLog");
        SKIP_METHODS.add("showOBMLog");
        SKIP_METHODS.add("readAutoTestData");
        SKIP_METHODS.add("saveOutParam");
        SKIP_METHODS.add("showAnychatLog");
        SKIP_METHODS.add("deleteAnychatLog");
        SKIP_METHODS.add("writeLogToOBMSDK");
        SKIP_METHODS.add("uploadLog");
        SKIP_METHODS.add("deleteOBMLog");
        SKIP_METHODS.add("showSystemLog");
        SKIP_METHODS.add("deleteSystemLog");
        SKIP_METHODS.add("hsLog");
        SKIP_METHODS.add("cleanLog");
    }
    
    /**
     * 判断是否跳过日志
     */
    public static boolean shouldSkip(String method) {
        // A null name is never skipped.
        return method != null && SKIP_METHODS.contains(method);
    }
    
    /**
     * 设置当前方法名
     */
    public static void setCurrentMethod(String method) {
        currentMethod = (method != null) ? method : "";
    }
    
    /**
     * 获取当前方法名
     */
    public static String getCurrentMethod() {
        return currentMethod;
    }
    
    /**
     * 记录模块方法入参
     * @param method 方法名
     * @param args 入参
     */
    public static void logMethodEntry(String method, JSONObject args) {
        // 记录当前正在执行的方法名
        setCurrentMethod(method);
        
        if (shouldSkip(method)) {
            return;
        }
        
        StringBuilder logMsg = new StringBuilder();
        logMsg.append(method).append(" 入参: ");
        
        if (args != null) {
            try {
                Object sanitized = LogUtil.sanitizeForLog(args);
                logMsg.append(" ").append(sanitized);
            } catch (Exception e) {
                e.printStackTrace();
                logMsg.append(" ").append(args);
            }
        } else {
            logMsg.append(" null");
        }
        LogUtil.info("", logMsg.toString());
    }
    
    /**
     * 记录模块方法出参
     * @param method 方法名（如果为 null 或空，则使用当前正在执行的方法名）
     * @param result 出参
     */
    public static void logMethodExit(String method, Object result) {
        // The first check covers an explicit skipped name; the second covers the fallback name
        // taken from currentMethod.
        if (shouldSkip(method)) {
            return;
        }
        
        // 如果传入的 method 为空，使用当前正在执行的方法名
        if (method == null || method.length() == 0) {
            method = getCurrentMethod();
        }
        
        // 二次检查：如果当前方法名也在跳过列表中，直接返回
        if (shouldSkip(method)) {
            return;
        }
        
        StringBuilder logMsg = new StringBuilder();
        logMsg.append(method).append(" 出参: ");
        
        if (result != null) {
            try {
                Object sanitized = LogUtil.sanitizeForLog(result);
                logMsg.append(" ").append(sanitized);
            } catch (Exception e) {
                e.printStackTrace();
                logMsg.append(" ").append(result);
            }
        } else {
            logMsg.append(" null");
        }
        LogUtil.info("", logMsg.toString());
        // Two empty info calls separate calls in the log; with logType "0" each becomes a line
        // holding only a timestamp.
        LogUtil.info("", "");
        LogUtil.info("", "");
    }
    
    /**
     * 记录模块方法出参（自动获取当前正在执行的方法名）
     * @param result 出参
     */
    public static void logMethodExit(Object result) {
        logMethodExit(getCurrentMethod(), result);
    }
    
    /**
     * 记录异常信息
     * @param method 方法名
     * @param e 异常
     */
    public static void logMethodException(String method, Exception e) {
        if (shouldSkip(method)) {
            return;
        }
        LogUtil.error(TAG, "!!! Method Exception: " + method + "\n" + Log.getStackTraceString(e));
    }
}
